// Stand-in for the Maps SDK's Mapbox entry point: the real SDK loads a native renderer that only
// runs on Android devices. This keeps the application context and access token the app hands it.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private final String accessToken;

    private Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    /** Keeps the application context and the token; later calls replace the token. */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance = new Mapbox(appContext, accessToken);
        return instance;
    }

    /** The context given to getInstance, or null before it was called. */
    public static Context getApplicationContext() {
        return instance == null ? null : instance.context;
    }

    public static String getAccessToken() {
        return instance == null ? null : instance.accessToken;
    }
}
