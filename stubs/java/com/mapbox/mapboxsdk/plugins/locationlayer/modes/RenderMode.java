// Stand-in for the location-layer plugin's RenderMode constants (the plugin draws through the
// Maps SDK's native renderer, which cannot load on a plain JVM).
package com.mapbox.mapboxsdk.plugins.locationlayer.modes;

public final class RenderMode {

    /** The user's position with the direction the device faces. */
    public static final int COMPASS = 0x00000004;

    private RenderMode() {
    }
}
