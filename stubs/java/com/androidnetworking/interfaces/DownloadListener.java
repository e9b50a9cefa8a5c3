// Stand-in for Fast Android Networking's DownloadListener (the library is not served by any
// registry here). Called on the main looper when a download ends.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {

    void onDownloadComplete();

    void onError(ANError error);
}
