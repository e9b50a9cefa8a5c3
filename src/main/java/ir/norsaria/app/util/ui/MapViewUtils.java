/*
 * Collects small map and view helpers: a string describing the map area on screen, toasts, and
 * visibility switches. The toasts and the bounds calculation take their Context from the Mapbox
 * application context, so Mapbox must already hold its context when they are called.
 */
package ir.norsaria.app.util.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;

import ir.norsaria.app.R;
import ir.norsaria.app.util.DisplayUtils;

public final class MapViewUtils {

    // Returns the map coordinates of points inset from the top-right and bottom-left screen corners, comma-separated.
    public static final String getVisibleBoundsString(MapboxMap map) {

        Intrinsics.checkParameterIsNotNull(map, "map");
        Projection projection = map.getProjection();
        Context context = com.mapbox.mapboxsdk.Mapbox.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "getApplicationContext()");
        // The north-east probe sits 100 in from the right edge and 150 down; on a 1080-wide screen
        // that is x 980.
        float northeastX = DisplayUtils.INSTANCE.getScreenSize(context).x - 100.0F;
        LatLng northEastPoint = projection.fromScreenLocation(new PointF(northeastX, 150f));
        projection = map.getProjection();
        context = com.mapbox.mapboxsdk.Mapbox.getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "getApplicationContext()");
        // The south-west probe sits 100 in from the left and 200 above the bottom; on a 1920-tall
        // screen that is y 1720.
        float southY = DisplayUtils.INSTANCE.getScreenSize(context).y - 200.0F;
        LatLng southWestPoint = projection.fromScreenLocation(new PointF(100.0F, southY));
        Intrinsics.checkExpressionValueIsNotNull(northEastPoint, "northEastPoint");
        double northEastLat = northEastPoint.getLatitude();
        double northEastLng = northEastPoint.getLongitude();
        Intrinsics.checkExpressionValueIsNotNull(southWestPoint, "southWestPoint");
        // Logs the same four values at debug level before they are returned.
        timber.log.Timber.d("MAPMAP:" + northEastLat + "," + northEastLng + "," + southWestPoint.getLatitude() + "," + southWestPoint.getLongitude());
        // Order is north-east latitude and longitude, then south-west latitude and longitude, joined by commas with no
        // spaces.
        return northEastPoint.getLatitude() + "," + northEastPoint.getLongitude() + "," + southWestPoint.getLatitude() + "," + southWestPoint.getLongitude();
    }

    public static final void showServiceLaunchingToast() {
        CharSequence message = com.mapbox.mapboxsdk.Mapbox.getApplicationContext().getString(R.string.service_isbeing_launched);
        Toast.makeText(com.mapbox.mapboxsdk.Mapbox.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static final void hideView(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // 8 is View.GONE: hidden and taking no layout space.
        $receiver.setVisibility(8);
    }

    public static final void showToast(String $receiver) {
        CharSequence message = (CharSequence)$receiver;
        // Toasts need a thread with a Looper, normally the main thread; the same holds for
        // showServiceLaunchingToast.
        Toast.makeText(com.mapbox.mapboxsdk.Mapbox.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static final void showView(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // 0 is View.VISIBLE.
        $receiver.setVisibility(0);
    }

    public static final void makeInvisible(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // 4 is View.INVISIBLE: hidden but still taking its space, unlike hideView.
        $receiver.setVisibility(4);
    }
}
