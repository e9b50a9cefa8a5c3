// Stand-in for Play services' LocationSettingsStatusCodes (the real settings check lives in the
// Play services app on a device).
package com.google.android.gms.location;

/**
 * Lacks Play services' SETTINGS_CHANGE_UNAVAILABLE status code.
 */
public final class LocationSettingsStatusCodes {

    /** Location is on. */
    public static final int SUCCESS = 0;
    /** Location is off and the user can switch it on (Status.startResolutionForResult). */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
