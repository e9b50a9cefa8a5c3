// Stand-in for Play services' Status (the real services live in the Play services app on a
// device). Without Play services there is no settings dialog to resolve with, so
// startResolutionForResult opens the system location settings for a result instead.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/**
 * This stub lacks isSuccess and getStatusMessage, which Play services' Status provides.
 */
public final class Status implements Result {

    /** The code a status carries when the user can fix the problem (location switched off). */
    private static final int RESOLUTION_REQUIRED = 6;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (statusCode == RESOLUTION_REQUIRED) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }
}
