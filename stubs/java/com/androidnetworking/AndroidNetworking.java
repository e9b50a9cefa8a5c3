// Stand-in for Fast Android Networking's AndroidNetworking entry point (the library is not served
// by any registry here). Sets the default OkHttp client, starts downloads, cancels by tag.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Requests without their own client use a plain new OkHttpClient. */
    public static void initialize(Context context) {
        // This stub ignores the context; the library uses it to give its default client a disk
        // cache.
        ANRequest.setDefaultClient(null);
    }

    /** Requests without their own client use this one. */
    public static void initialize(Context context, OkHttpClient client) {
        ANRequest.setDefaultClient(client);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Cancels the running requests that were given this tag. */
    public static void cancel(Object tag) {
        if (tag != null) {
            ANRequest.cancelByTag(tag);
        }
    }
}
