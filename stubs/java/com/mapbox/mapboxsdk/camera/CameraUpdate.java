// Stand-in for the Maps SDK's CameraUpdate (the SDK's native renderer cannot load on a plain JVM):
// a camera change that works out the new position from the map it is applied to.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
