/*
 * Sets up the NavigationRouteManager singleton with a real MapView and its map, points the API
 * client at a local ApiServer through a system property, and records every listener callback into
 * results. route() clears results, sends one request and polls the main looper until a callback
 * has added something. The map must come out of getMapAsync before initialize, and the listener
 * must be set before any request.
 */
package ir.norsaria.app.place_info.view.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.app.trip.route.TripRoutesResponse;
import ir.norsaria.stub.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Route requests against the routing host stand-in, reached through the server setting. */
@RunWith(RobolectricTestRunner.class)
public class NavigationRouteManagerTest {
    private ApiServer server;
    /**
     * Filled from the main looper by the listener: a TripRoutesResponse on success, the Throwable
     * on error, or "error" when the error has no cause.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() {
        server = ApiServer.start();
        // Set before any request so ServerRedirectInterceptor sends traffic to this server;
        // cleared after each test so later tests do not inherit it.
        System.setProperty(ServerRedirectInterceptor.PROPERTY, server.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView mapView = new MapView(activity);
        final MapboxMap[] map = new MapboxMap[1];
        mapView.getMapAsync(m -> map[0] = m);
        // Idling runs the getMapAsync callback, so map[0] holds the map before initialize reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        NavigationRouteManager.getInstance().initialize(activity, map[0], mapView);
        NavigationRouteManager.getInstance().setListener(new NavigationRouteManager.NavigationCallback() {
            @Override
            public void onNoRoute() {
            }

            @Override
            public void onRouteIndexChanged(int selectedIndex) {
            }

            @Override
            public void onRoutesLoaded(TripRoutesResponse response) {
                results.add(response);
            }

            @Override
            public void onError(Throwable t) {
                // A null cause is recorded as the string "error", which is what the short-route
                // test compares against.
                results.add(t == null ? "error" : t);
            }
        });
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerRedirectInterceptor.PROPERTY);
        server.stop();
    }

    private Object route(Point origin, Point destination) throws InterruptedException {
        results.clear();
        // Callbacks are posted to the main looper, so each wait idles it; up to 200 waits of 25 ms
        // gives about 5 s.
        NavigationRouteManager.getInstance().requestRoute(origin, destination);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Throws IndexOutOfBoundsException if no callback came within that time.
        return results.get(0);
    }

    @Test
    public void onlyRoutesLongerThan25MetresAreShown() throws InterruptedException {
        Point origin = Point.fromLngLat(51.4195, 35.7016);
        // About 14 m away: too short to be a route, the listener hears an error without a cause.
        assertEquals("error", route(origin, Point.fromLngLat(51.4196, 35.7017)));
        // About 1.4 km away: the route is drawn and listed.
        TripRoutesResponse trip = (TripRoutesResponse) route(origin, Point.fromLngLat(51.4300, 35.7100));
        // The server answers with one route for this pair, and it reaches the listener unchanged
        // in count.
        assertEquals(1, trip.getRoutes().size());
    }
}
