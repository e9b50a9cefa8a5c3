// Stand-in for the location-layer plugin's LocationLayerOptions (the plugin draws through the
// Maps SDK's native renderer, which cannot load on a plain JVM): the zoom range the layer shows in.
package com.mapbox.mapboxsdk.plugins.locationlayer;

import android.content.Context;

public final class LocationLayerOptions {

    private final double minZoom;
    private final double maxZoom;

    private LocationLayerOptions(double minZoom, double maxZoom) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /**
     * The context is ignored here; the plugin's builder reads its default style attributes from
     * it.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public double minZoom() {
        return minZoom;
    }

    public double maxZoom() {
        return maxZoom;
    }

    public static final class Builder {

        private double minZoom = 2;
        private double maxZoom = 18;

        Builder() {
        }

        public Builder minZoom(double minZoom) {
            this.minZoom = minZoom;
            return this;
        }

        public Builder maxZoom(double maxZoom) {
            this.maxZoom = maxZoom;
            return this;
        }

        public LocationLayerOptions build() {
            return new LocationLayerOptions(minZoom, maxZoom);
        }
    }
}
