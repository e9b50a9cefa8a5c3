/*
 * Lays out a MapView at full screen size under Robolectric, centres it on 35.70, 51.42 at zoom 13,
 * and compares getVisibleBoundsString with the projection of two inset screen points. The string
 * is expected to hold four comma-separated numbers: the north-east latitude and longitude, then
 * the south-west ones. The probe insets here must match the ones MapViewUtils uses, or the 1e-9
 * comparisons fail.
 */
package ir.norsaria.app.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bounding box the list searches send: what the map shows between two inset probe points. */
@RunWith(RobolectricTestRunner.class)
public class MapViewUtilsTest {

    @Test
    public void boundsAreNorthEastThenSouthWestOfTheInsetProbes() {
        DisplayMetrics screen = Mapbox.getApplicationContext().getResources().getDisplayMetrics();
        int width = screen.widthPixels, height = screen.heightPixels;
        MapView mapView = new MapView(Mapbox.getApplicationContext());
        // An exact measure and layout give the view the screen's size; without them the view stays
        // zero-sized, and screen points would not cover the shown map.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, width, height);
        final MapboxMap[] map = new MapboxMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        // Runs the main looper's pending work so that the getMapAsync callback has stored the map
        // in the one-slot array before map[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.70, 51.42), 13));

        String[] bounds = MapViewUtils.getVisibleBoundsString(map[0]).split(",");

        // The probes sit 100 px in from each side, 150 px down from the top and 200 px up from the
        // bottom.
        LatLng northEast = map[0].getProjection().fromScreenLocation(new PointF(width - 100, 150));
        LatLng southWest = map[0].getProjection().fromScreenLocation(new PointF(100, height - 200));
        assertEquals(northEast.getLatitude(), Double.parseDouble(bounds[0]), 1e-9);
        assertEquals(northEast.getLongitude(), Double.parseDouble(bounds[1]), 1e-9);
        assertEquals(southWest.getLatitude(), Double.parseDouble(bounds[2]), 1e-9);
        assertEquals(southWest.getLongitude(), Double.parseDouble(bounds[3]), 1e-9);
        // The centre must lie strictly between the two corners, which catches swapped probes or
        // mixed-up latitude and longitude.
        assertTrue(northEast.getLatitude() > 35.70 && southWest.getLatitude() < 35.70);
        assertTrue(northEast.getLongitude() > 51.42 && southWest.getLongitude() < 51.42);
    }
}
