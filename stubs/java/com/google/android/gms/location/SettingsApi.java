// Stand-in for Play services' SettingsApi (the real settings check lives in the Play services app
// on a device); LocationServices.SettingsApi answers it from LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {

    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                LocationSettingsRequest request);
}
