// Stand-in for the Navigation SDK's LocaleUtils (the served Navigation SDK needs a native
// navigator this machine lacks): the locale the device is set to.
package com.mapbox.services.android.navigation.v5.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleUtils {

    public Locale inferDeviceLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
