// Stand-in for the Maps SDK's OnMapReadyCallback (the SDK's native renderer cannot load on a
// plain JVM): told by MapView.getMapAsync when the map can be used.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
