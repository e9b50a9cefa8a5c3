// Stand-in for the location-layer plugin's OnLocationStaleListener (the plugin draws through the
// Maps SDK's native renderer, which cannot load on a plain JVM).
package com.mapbox.mapboxsdk.plugins.locationlayer;

public interface OnLocationStaleListener {

    void onStaleStateChange(boolean isStale);
}
