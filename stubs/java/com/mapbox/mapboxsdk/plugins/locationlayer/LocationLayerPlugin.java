// Stand-in for the location-layer plugin's LocationLayerPlugin: the real plugin draws the user's
// position through the Maps SDK's native renderer, which cannot load on a plain JVM. This one
// keeps what it is given (enabled flag, render mode, style options, last location). The location
// counts as stale until the first update and again when no new one came for 30 s (timed on the
// main looper); stale listeners hear each change of that state.
package com.mapbox.mapboxsdk.plugins.locationlayer;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public final class LocationLayerPlugin {

    /**
     * Fixed here; the real plugin takes the stale timeout from its options.
     */
    private static final long STALE_AFTER_MS = 30000;

    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final LocationEngine locationEngine;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnLocationStaleListener> staleListeners = new ArrayList<>();

    private boolean enabled;
    private int renderMode;
    private LocationLayerOptions options;
    private Location lastLocation;
    private boolean stale = true;

    private final Runnable markStale = new Runnable() {
        @Override
        public void run() {
            setStale(true);
        }
    };

    public LocationLayerPlugin(MapView mapView, MapboxMap mapboxMap, LocationEngine locationEngine) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        this.locationEngine = locationEngine;
    }

    /**
     * Only the flag is stored; the real plugin also starts or stops drawing the location and
     * listening to its engine, which this stub never listens to.
     */
    public void setLocationLayerEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocationLayerEnabled() {
        return enabled;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void applyStyle(LocationLayerOptions options) {
        this.options = options;
    }

    public LocationLayerOptions getLocationLayerOptions() {
        return options;
    }

    public void forceLocationUpdate(Location location) {
        lastLocation = location;
        mainHandler.removeCallbacks(markStale);
        mainHandler.postDelayed(markStale, STALE_AFTER_MS);
        setStale(false);
    }

    public Location getLastKnownLocation() {
        return lastLocation;
    }

    public void addOnLocationStaleListener(OnLocationStaleListener listener) {
        staleListeners.add(listener);
    }

    /**
     * Empty here; the real plugin registers its engine and sensor listeners on start.
     */
    public void onStart() {
    }

    public void onStop() {
        mainHandler.removeCallbacks(markStale);
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    private void setStale(boolean isStale) {
        if (stale == isStale) {
            return;
        }
        stale = isStale;
        for (OnLocationStaleListener listener : new ArrayList<>(staleListeners)) {
            listener.onStaleStateChange(isStale);
        }
    }
}
