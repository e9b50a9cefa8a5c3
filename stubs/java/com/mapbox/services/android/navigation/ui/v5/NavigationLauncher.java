// Stand-in for the Navigation UI's NavigationLauncher: the real one opens the turn-by-turn screen,
// which needs the native navigator and renderer this machine lacks. This one opens nothing; it
// keeps the options of the last start, readable with lastOptions().
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Activity;

public final class NavigationLauncher {

    private static NavigationLauncherOptions lastOptions;

    private NavigationLauncher() {
    }

    /**
     * The activity is ignored here; the real launcher starts the navigation screen from it.
     */
    public static void startNavigation(Activity activity, NavigationLauncherOptions options) {
        lastOptions = options;
    }

    /** The options of the last startNavigation call, or null. */
    public static NavigationLauncherOptions lastOptions() {
        return lastOptions;
    }
}
