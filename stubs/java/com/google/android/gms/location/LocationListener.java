// Stand-in for Play services' location LocationListener (the real fused provider lives in the Play
// services app on a device).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
