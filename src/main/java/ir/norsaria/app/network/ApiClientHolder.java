/*
 * Builds one shared OkHttpClient in a static block when the class is first loaded, and hands it
 * out through the INSTANCE singleton. The block reads the App context, so App must have set it
 * before anything touches this class. The client chains four interceptors:
 * ServerRedirectInterceptor, RequestHeaderInterceptor, ResponseCookieInterceptor and the logger.
 */
package ir.norsaria.app.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ir.norsaria.app.App;
import ir.norsaria.app.network.interceptor.RequestHeaderInterceptor;
import ir.norsaria.app.network.interceptor.ResponseCookieInterceptor;
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class ApiClientHolder {
    public static final ApiClientHolder INSTANCE = new ApiClientHolder();
    private static OkHttpClient client;

    static {
        com.androidnetworking.interceptors.HttpLoggingInterceptor loggingInterceptor = new com.androidnetworking.interceptors.HttpLoggingInterceptor();
        // Headers and bodies (api key, user id, access token, cookies) are logged only in a debuggable build.
        loggingInterceptor.setLevel((App.Companion.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? com.androidnetworking.interceptors.HttpLoggingInterceptor.Level.BODY : com.androidnetworking.interceptors.HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order they are added, so the logger, added last,
        // sees each request after the three earlier interceptors have changed it.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new ServerRedirectInterceptor());
        Context context = App.Companion.getContext();
        // A null context ends class initialization with a NullPointerException, and the class then
        // stays unusable for the rest of the process.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        OkHttpClient.Builder builderWithHeaders = builder.addInterceptor(new RequestHeaderInterceptor(context));
        context = App.Companion.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        client = builderWithHeaders.addInterceptor(new ResponseCookieInterceptor(context)).addInterceptor(loggingInterceptor).build();
    }

    private ApiClientHolder() {
    }

    public final OkHttpClient getClient() {
        return client;
    }
}
