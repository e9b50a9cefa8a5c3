// Stand-in for the Maps SDK's MapView: the real view drives a native renderer that loads only on
// Android devices. This is a plain FrameLayout that owns one MapboxMap, hands it out through
// getMapAsync on the main looper, and keeps the camera across onSaveInstanceState/onCreate.
// Nothing is drawn.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class MapView extends FrameLayout {

    private static final String STATE_LATITUDE = "mapview_camera_latitude";
    private static final String STATE_LONGITUDE = "mapview_camera_longitude";
    private static final String STATE_ZOOM = "mapview_camera_zoom";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The callback gets the map on the main looper (never inside this call); not after onDestroy. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(STATE_LATITUDE),
                    savedInstanceState.getDouble(STATE_LONGITUDE));
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getDouble(STATE_ZOOM)));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        outState.putDouble(STATE_LATITUDE, camera.target.getLatitude());
        outState.putDouble(STATE_LONGITUDE, camera.target.getLongitude());
        outState.putDouble(STATE_ZOOM, camera.zoom);
    }

    /**
     * Empty here, as are onResume, onPause, onStop and onLowMemory; the SDK's MapView drives its
     * renderer from these calls.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }
}
