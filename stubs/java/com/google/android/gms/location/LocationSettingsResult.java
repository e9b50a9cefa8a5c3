// Stand-in for Play services' LocationSettingsResult (the real settings check lives in the Play
// services app on a device).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * No getLocationSettingsStates here, unlike Play services' LocationSettingsResult.
 */
public final class LocationSettingsResult implements Result {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
