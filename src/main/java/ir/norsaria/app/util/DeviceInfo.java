/*
 * Builds a user-agent string from the JVM's http.agent property, the device's ANDROID_ID and a
 * version tag, then keeps it in a static field.
 */
package ir.norsaria.app.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {

    private static String userAgent = "";

    public static String getAndroidId(Context context) {

        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getUserAgent(Context context) {
        // The string is built once per process, and later calls return the cached value and ignore
        // their context. Example: agent X and id abc give "X serial/abc ver/1.0.0". If http.agent
        // is unset, string concatenation writes "null" in its place.
        if (userAgent.equals("")) {
            String ua = System.getProperty("http.agent");
            ua = ua + " serial/" + getAndroidId(context);
            String v = "1.0.0";
            v = v.replace(" debug", "");
            v = v.replace(" test", "");
            v = v.replace(" demo", "");
            ua = ua + " ver/" + v;
            userAgent = ua;
        }

        return userAgent;
    }
}
