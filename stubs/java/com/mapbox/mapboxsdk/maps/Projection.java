// Stand-in for the Maps SDK's Projection (the SDK's native renderer cannot load on a plain JVM):
// converts between screen pixels of the MapView and coordinates with Web-Mercator maths, from the
// camera target (at the view centre), the zoom and the view size. The world is
// 256 dp * 2^zoom wide; bearing and tilt are always 0.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {

    /**
     * A world 256 dp wide at zoom 0 is used here; Mapbox GL lays out its world from 512-pixel
     * tiles, so the same zoom covers twice the span there.
     */
    private static final double TILE_SIZE_DP = 256;
    private static final double MAX_SIN_LAT = Math.sin(Math.toRadians(85.05112878));

    private final MapboxMap mapboxMap;
    private final MapView mapView;

    Projection(MapboxMap mapboxMap, MapView mapView) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
    }

    public LatLng fromScreenLocation(PointF point) {
        double zoom = mapboxMap.getCameraPosition().zoom;
        double world = worldSize(mapView, zoom);
        double[] centre = project(mapboxMap.getCameraPosition().target, world);
        double x = centre[0] + point.x - viewWidth(mapView) / 2.0;
        double y = centre[1] + point.y - viewHeight(mapView) / 2.0;
        return unproject(x, y, world);
    }

    public VisibleRegion getVisibleRegion() {
        float width = viewWidth(mapView);
        float height = viewHeight(mapView);
        LatLng farLeft = fromScreenLocation(new PointF(0, 0));
        LatLng farRight = fromScreenLocation(new PointF(width, 0));
        LatLng nearLeft = fromScreenLocation(new PointF(0, height));
        LatLng nearRight = fromScreenLocation(new PointF(width, height));
        LatLngBounds bounds = LatLngBounds.from(farLeft.getLatitude(), farRight.getLongitude(),
                nearLeft.getLatitude(), farLeft.getLongitude());
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, bounds);
    }

    // --- Web-Mercator helpers shared with MapboxMap ---

    /** View width in pixels; the screen width while the view has not been laid out. */
    static int viewWidth(MapView view) {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    static int viewHeight(MapView view) {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of the whole world in pixels at this zoom. */
    static double worldSize(MapView view, double zoom) {
        return TILE_SIZE_DP * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    /** World pixel position {x, y} of a coordinate; (0, 0) is the north-west corner. */
    static double[] project(LatLng latLng, double world) {
        double x = (latLng.getLongitude() + 180.0) / 360.0 * world;
        double sin = Math.sin(Math.toRadians(latLng.getLatitude()));
        sin = Math.max(-MAX_SIN_LAT, Math.min(MAX_SIN_LAT, sin));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        return new double[] {x, y};
    }

    static LatLng unproject(double x, double y, double world) {
        y = Math.max(0, Math.min(world, y));
        double longitude = x / world * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double n = Math.PI * (1 - 2 * y / world);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }
}
