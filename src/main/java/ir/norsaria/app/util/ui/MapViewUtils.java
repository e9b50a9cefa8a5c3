package ir.norsaria.app.util.ui;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.m;
import com.mapbox.mapboxsdk.maps.v;

import ir.norsaria.app.R;
import ir.norsaria.app.util.DisplayUtils;

public final class MapViewUtils {

    // Returns the map coordinates of points inset from the top-right and bottom-left screen corners, comma-separated.
    public static final String getVisibleBoundsString(m $receiver) {

        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        v projection = $receiver.j();
        Context context = com.mapbox.mapboxsdk.b_2.b();
        Intrinsics.checkExpressionValueIsNotNull(context, "getApplicationContext()");
        // The north-east probe sits 100 in from the right edge and 150 down from the top. On a
        // screen 1080 wide that is (980, 150).
        float northeastX = DisplayUtils.INSTANCE.getScreenSize(context).x - 100.0F;
        LatLng northEastPoint = projection.a(new PointF(northeastX, 150f));
        projection = $receiver.j();
        context = com.mapbox.mapboxsdk.b_2.b();
        Intrinsics.checkExpressionValueIsNotNull(context, "getApplicationContext()");
        // The south-west probe sits 100 in from the left and 200 up from the bottom. On a screen
        // 1920 tall that is (100, 1720).
        float southY = DisplayUtils.INSTANCE.getScreenSize(context).y - 200.0F;
        LatLng southWestPoint = projection.a(new PointF(100.0F, southY));
        Intrinsics.checkExpressionValueIsNotNull(northEastPoint, "northEastPoint");
        double northEastLat = northEastPoint.a();
        double northEastLng = northEastPoint.b();
        Intrinsics.checkExpressionValueIsNotNull(southWestPoint, "southWestPoint");
        // The logged values match the returned string, in the same order.
        g.a.a_2.b("MAPMAP:" + northEastLat + "," + northEastLng + "," + southWestPoint.a() + "," + southWestPoint.b());
        // Order is north-east a() and b(), then south-west a() and b(), joined by commas with no
        // spaces.
        return northEastPoint.a() + "," + northEastPoint.b() + "," + southWestPoint.a() + "," + southWestPoint.b();
    }

    public static final void showServiceLaunchingToast() {
        CharSequence message = (CharSequence)com.mapbox.mapboxsdk.b_2.b().getString(R.string.service_isbeing_launched);
        // Duration 0 is Toast.LENGTH_SHORT. The application context is used, so no activity is
        // needed.
        Toast.makeText(com.mapbox.mapboxsdk.b_2.b(), message, 0).show();
    }

    public static final void hideView(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // 8 is View.GONE: the view also gives up its layout space.
        $receiver.setVisibility(8);
    }

    public static final void showToast(String $receiver) {
        CharSequence message = (CharSequence)$receiver;
        Toast.makeText(com.mapbox.mapboxsdk.b_2.b(), message, 0).show();
    }

    public static final void showView(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // 0 is View.VISIBLE.
        $receiver.setVisibility(0);
    }

    public static final void makeInvisible(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        // 4 is View.INVISIBLE: the view is hidden but keeps its layout space, unlike hideView.
        $receiver.setVisibility(4);
    }
}
