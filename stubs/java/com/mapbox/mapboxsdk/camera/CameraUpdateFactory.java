// Stand-in for the Maps SDK's CameraUpdateFactory (the SDK's native renderer cannot load on a
// plain JVM): builds the camera changes the app applies with moveCamera/animateCamera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return position;
            }
        };
    }

    /** Moves the target and keeps the current zoom. */
    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition(target, mapboxMap.getCameraPosition().zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition(target, zoom);
            }
        };
    }

    /** Centres the bounds with the same padding on every side, at the largest zoom that fits them. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return mapboxMap.getCameraForLatLngBounds(bounds, new int[] {padding, padding, padding, padding});
            }
        };
    }
}
