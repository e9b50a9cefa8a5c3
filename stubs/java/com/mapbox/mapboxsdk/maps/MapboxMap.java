// Stand-in for the Maps SDK's MapboxMap (the SDK's native renderer cannot load on a plain JVM).
// It keeps the camera, zoom limits, target bounds, padding, markers and the app's listeners, and
// calls those listeners when the camera changes. Camera changes take effect at once; the callback
// of an animation is told on the main looper. Nothing is drawn. Tests and hosts play the user's
// part with performMapClick, performMapLongClick, performMarkerClick and performCameraMove.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    private static final double DEFAULT_MIN_ZOOM = 0;
    private static final double DEFAULT_MAX_ZOOM = 22;

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private double minZoom = DEFAULT_MIN_ZOOM;
    private double maxZoom = DEFAULT_MAX_ZOOM;
    private LatLngBounds targetBounds;
    private final int[] padding = new int[4];

    private final List<Marker> markers = new ArrayList<>();
    private final List<OnCameraMoveStartedListener> cameraMoveStartedListeners = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;

    /** The callback of the animation whose end has not been reported yet. */
    private CancelableCallback pendingCallback;
    private Runnable pendingFinish;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    // --- camera ---

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * durationMs is ignored here, unlike the SDK, which animates the camera over that time.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    /** Applies the change at once; the callback's onFinish follows on the main looper. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        changeCamera(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        if (callback != null) {
            pendingCallback = callback;
            pendingFinish = new Runnable() {
                @Override
                public void run() {
                    if (pendingCallback == callback) {
                        pendingCallback = null;
                        pendingFinish = null;
                        callback.onFinish();
                    }
                }
            };
            mainHandler.post(pendingFinish);
        }
    }

    /**
     * The camera that shows the bounds as large as possible inside the view less the map's
     * padding and the given padding ({left, top, right, bottom} in pixels).
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] boundsPadding) {
        int width = Projection.viewWidth(mapView);
        int height = Projection.viewHeight(mapView);
        int left = padding[0] + boundsPadding[0];
        int top = padding[1] + boundsPadding[1];
        int right = padding[2] + boundsPadding[2];
        int bottom = padding[3] + boundsPadding[3];
        double innerWidth = Math.max(1, width - left - right);
        double innerHeight = Math.max(1, height - top - bottom);

        double world0 = Projection.worldSize(mapView, 0);
        double[] northWest = Projection.project(new LatLng(bounds.getLatNorth(), bounds.getLonWest()), world0);
        double[] southEast = Projection.project(new LatLng(bounds.getLatSouth(), bounds.getLonEast()), world0);
        double spanX = southEast[0] - northWest[0];
        double spanY = southEast[1] - northWest[1];
        double zoom = maxZoom;
        if (spanX > 0) {
            zoom = Math.min(zoom, log2(innerWidth / spanX));
        }
        if (spanY > 0) {
            zoom = Math.min(zoom, log2(innerHeight / spanY));
        }
        zoom = clampZoom(zoom);

        // The bounds' middle goes to the middle of the padded area; the target is the view centre.
        double scale = Math.pow(2, zoom);
        double middleX = (northWest[0] + southEast[0]) / 2 * scale;
        double middleY = (northWest[1] + southEast[1]) / 2 * scale;
        double targetX = middleX + (width / 2.0 - (left + innerWidth / 2));
        double targetY = middleY + (height / 2.0 - (top + innerHeight / 2));
        LatLng target = Projection.unproject(targetX, targetY, world0 * scale);
        return new CameraPosition(target, zoom);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        changeCameraQuietly();
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        changeCameraQuietly();
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    /** The camera target is kept inside these bounds from now on (null lifts the limit). */
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        this.targetBounds = bounds;
        changeCameraQuietly();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public int[] getPadding() {
        return padding.clone();
    }

    // --- markers ---

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        marker.setMapboxMap(this);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        marker.setMapboxMap(null);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    // --- listeners ---

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    // --- the user's part, for tests and hosts ---

    /** A tap on the map at this point. */
    public void performMapClick(LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            listener.onMapClick(point);
        }
    }

    /** A long press on the map at this point. */
    public void performMapLongClick(LatLng point) {
        for (OnMapLongClickListener listener : new ArrayList<>(mapLongClickListeners)) {
            listener.onMapLongClick(point);
        }
    }

    /** A tap on a marker; returns what the app's marker listener answered (false without one). */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** The user dragging/pinching the map to this target and zoom. */
    public void performCameraMove(LatLng target, double zoom) {
        changeCamera(new CameraPosition(target, zoom), OnCameraMoveStartedListener.REASON_API_GESTURE);
    }

    // --- internals ---

    private void changeCamera(CameraPosition position, int reason) {
        cancelPendingAnimation();
        for (OnCameraMoveStartedListener listener : new ArrayList<>(cameraMoveStartedListeners)) {
            listener.onCameraMoveStarted(reason);
        }
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        cameraPosition = limit(new CameraPosition(target, position.zoom));
    }

    private void changeCameraQuietly() {
        cameraPosition = limit(cameraPosition);
    }

    private void cancelPendingAnimation() {
        CancelableCallback callback = pendingCallback;
        if (callback != null) {
            mainHandler.removeCallbacks(pendingFinish);
            pendingCallback = null;
            pendingFinish = null;
            callback.onCancel();
        }
    }

    private CameraPosition limit(CameraPosition position) {
        LatLng target = position.target;
        if (targetBounds != null) {
            double latitude = Math.max(targetBounds.getLatSouth(), Math.min(targetBounds.getLatNorth(), target.getLatitude()));
            double longitude = Math.max(targetBounds.getLonWest(), Math.min(targetBounds.getLonEast(), target.getLongitude()));
            target = new LatLng(latitude, longitude);
        }
        return new CameraPosition(target, clampZoom(position.zoom));
    }

    private double clampZoom(double zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    // --- listener types ---

    public interface OnCameraMoveStartedListener {
        /** The user moved the map. */
        int REASON_API_GESTURE = 1;
        /** The app moved the camera (moveCamera / animateCamera). */
        int REASON_DEVELOPER_ANIMATION = 2;

        /**
         * The SDK's listener also defines REASON_API_ANIMATION, which this stub never reports.
         */
        void onCameraMoveStarted(int reason);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
