/*
 * Drives the map screen under Robolectric: each test builds MainActivity with a simulated fix at
 * 35.7016,51.4195 or with location off, opens a place detail by long press, asks for a route
 * through the app bus, then checks the route inputs, the result list and the requests the
 * ApiServer recorded. The StateMachine singleton carries the screen state and the detail payload
 * from step to step, so tests assert its state after each user action. Requests are matched as
 * text: reverse lookups as lat,lon, routes as lon,lat pairs, origin first, joined by a semicolon.
 */
package ir.norsaria.app.place_info.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsaria.internalcomponent.navigation.StateMachine;
import com.norsaria.internalcomponent.navigation.types.ActionType;
import com.norsaria.internalcomponent.navigation.types.ScreenState;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import ir.norsaria.app.App;
import com.mapbox.services.android.navigation.ui.v5.NavigationLauncher;

import com.mapbox.geojson.Point;

import ir.norsaria.app.Host;
import ir.norsaria.app.map.view.location.CustomLocationEngine;
import ir.norsaria.app.adapter.RouteResultsAdapter;
import ir.norsaria.app.adapter.StepRouteAdapter;
import ir.norsaria.app.trip.route.RouteSegment;
import ir.norsaria.app.address.PoiModel;
import ir.norsaria.app.model.tag.TaggedPlace;
import ir.norsaria.app.place_info.event.PlaceInfoEvent;
import ir.norsaria.app.R;
import ir.norsaria.app.map.view.MainActivity;
import ir.norsaria.stub.server.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Routes from the map screen (jobs J23-J25) against the routing host stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RouteTest {
    /**
     * A new server is started before each test and stopped after it; the text of its recorded
     * requests is what several tests wait for.
     */
    private ApiServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = Host.startServer();
        // Runs before openMap builds any activity, so StateMachine, which every test reads, is
        // handed to Host.forget ahead of its first use here.
        Host.forget(StateMachine.class, CustomLocationEngine.class);
    }

    @After
    public void stop() {
        Host.stopServer(server);
    }

    /**
     * Permissions and location settings must be set before the activity is built, because setup()
     * runs the whole start-up lifecycle at once. With located false no fix is simulated and
     * location reads as off, which the GPS-row tests rely on.
     */
    private void openMap(boolean located) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(located);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (located) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(35.7016);
            here.setLongitude(51.4195);
            shadowOf(manager).simulateLocation(here);
        }
        // setup() takes the activity through create, start and resume; the 1.5 s idle then runs
        // main-looper work that start-up posted with a delay.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private List<String> screen() {
        // Collects the texts of the whole window, so it also finds views outside the result list.
        return Host.texts(activity.getWindow().getDecorView());
    }

    private MapboxMap map() {
        return Host.map(activity);
    }

    /** Long press on a place: its detail opens. */
    private void openDetail(double lat, double lon) {
        map().performMapLongClick(new LatLng(lat, lon));
        Host.settle(20);
        // The detail counts as open only once the current state's payload is a PoiModel; a long
        // click alone gives no such guarantee.
        Host.waitFor(() -> StateMachine.getInstance().getCurrentState().getPayload() instanceof PoiModel);
    }

    private String text(View root, int id) {
        // Throws NullPointerException if the id is missing under root and ClassCastException if
        // the view there is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    private String routeEnd(int id) {
        // The from and to ends each hold their own route_tv_address, so the lookup is scoped to
        // the end view given by id.
        return text(activity.findViewById(id), R.id.route_tv_address);
    }

    @Test
    public void swappingTheEndsSwapsTheRouteInputs() {
        openMap(true);
        openDetail(35.6998, 51.4160);
        // ROUTE_CLICKED carries a null place; the route then runs from the fix to the detail that
        // is open.
        App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.ROUTE_CLICKED, null));
        // Waits for real result rows, not just the adapter type, so the from and to texts are read
        // after the route has loaded.
        Host.waitFor(() -> list().getAdapter() instanceof RouteResultsAdapter && list().getChildCount() > 0);
        String from = routeEnd(R.id.route_view_from);
        String to = routeEnd(R.id.route_view_to);
        assertEquals(activity.getString(R.string.route_current_location), from);
        // The left search-bar icon exchanges the ends; the old to text must then show in from and
        // the old from text in to.
        activity.findViewById(R.id.search_bar_iv_left).performClick();
        Host.settle(20);
        assertEquals(to, routeEnd(R.id.route_view_from));
        assertEquals(from, routeEnd(R.id.route_view_to));
    }

    @Test
    public void anEndChosenOnTheMapTakesTheAddressThere() {
        openMap(true);
        openDetail(35.6998, 51.4160);
        App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.ROUTE_CLICKED, null));
        Host.waitFor(() -> list().getAdapter() instanceof RouteResultsAdapter && list().getChildCount() > 0);
        String to = routeEnd(R.id.route_view_to);
        activity.findViewById(R.id.route_view_to).findViewById(R.id.route_tv_address).performClick();
        Host.settle(20);
        // Tapping an end's address opens the search for that end rather than changing the route at
        // once.
        assertEquals(ScreenState.ROUTE_SEARCH_STATE, StateMachine.getInstance().getCurrentState().getState());
        App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.MAP_ROUTE_CLICKED, null));
        Host.settle(20);
        // The user pans the map to the point and lifts the finger: the new centre is looked up.
        map().performCameraMove(new LatLng(35.6980, 51.4190), 16);
        // obtain takes down time, event time, action, x, y and meta state; only the lift matters,
        // since it makes the map look up its new centre.
        activity.findViewById(R.id.norsaria_map_view).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Host.settle(40);
        // The reverse lookup prints lat,lon with trailing zeros dropped: 35.6980 and 51.4190
        // appear as 35.698 and 51.419.
        Host.waitFor(() -> server.requests().toString().contains("/v1/geo/reverse/35.698,51.419"));
        Host.settle(20);
        activity.findViewById(R.id.confirm_button).performClick();
        Host.settle(40);
        // After confirming, the route is asked from the fix (51.4195,35.7016) to the picked point
        // (51.419,35.698), each as lon,lat.
        Host.waitFor(() -> server.requests().toString().contains("51.4195,35.7016;51.419,35.698?"));
        assertEquals(ScreenState.ROUTE_STATE, StateMachine.getInstance().getCurrentState().getState());
        // The to end must lose the detail's address it showed before the pick.
        Host.waitFor(() -> !routeEnd(R.id.route_view_to).equals(to));
        Host.waitFor(() -> list().getAdapter() instanceof RouteResultsAdapter && list().getChildCount() > 0);
    }

    @Test
    public void routeFromDetailListsTheRouteItsStepsAndStartsNavigation() {
        openMap(true);
        openDetail(35.6998, 51.4160);
        // The detail's route option.
        App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.ROUTE_CLICKED, null));
        Host.waitFor(() -> list().getAdapter() instanceof RouteResultsAdapter && list().getChildCount() > 0);
        List<String> shown = screen();
        // The start shows the current-location text and the destination the opened detail's name.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.route_current_location)));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("رستوران سنتی ایوان")));
        View card = list().getChildAt(0);
        assertEquals("از خیابان فردوسی", text(card, R.id.row_route_tv_name).trim());
        assertEquals("1 min", text(card, R.id.row_route_tv_time));
        // distanceBetween writes the straight-line metres into metres[0], about 374 m for these
        // two points; the shown distance may differ by up to 3 m from its rounded value.
        float[] metres = new float[1];
        Location.distanceBetween(35.7016, 51.4195, 35.6998, 51.4160, metres);
        assertEquals(Math.round(metres[0]), Double.parseDouble(text(card, R.id.row_route_tv_distance).replace(" m", "")), 3);

        // Choosing a route card moves to ROUTE_READY, and the same list then shows that route's
        // steps, ending with the arrival text.
        card.performClick();
        Host.settle(10);
        assertEquals(ScreenState.ROUTE_READY, StateMachine.getInstance().getCurrentState().getState());
        List<String> steps = Host.texts(list());
        assertTrue(steps.toString(), steps.contains("به مقصد رسیدید"));

        activity.findViewById(R.id.Route_button).performClick();
        // The step at index 1 of the first leg must lie on the detail's point; Point holds
        // longitude before latitude.
        Point end = NavigationLauncher.lastOptions().directionsRoute().legs().get(0).steps().get(1).maneuver().location();
        assertEquals(51.4160, end.longitude(), 1e-6);
        assertEquals(35.6998, end.latitude(), 1e-6);
    }

    @Test
    public void aRouteUnder25MetresShowsTheEmptyRow() {
        openMap(true);
        // The detail is placed exactly on the fix, 0 m away, well under the 25 m limit.
        openDetail(35.7016, 51.4195);
        App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.ROUTE_CLICKED, null));
        Host.settle(30);
        assertTrue(screen().contains("موردی یافت نشد"));
        // Only the empty row is shown; the list never takes RouteResultsAdapter.
        assertTrue(!(list().getAdapter() instanceof RouteResultsAdapter));
    }

    @Test
    public void theDetailPreviewsTheRouteFromHere() {
        openMap(true);
        openDetail(35.6965, 51.4210);
        // The routing row may not exist until the detail binds it, hence the null check before its
        // visibility is read.
        Host.waitFor(() -> activity.findViewById(R.id.rl_route_content) != null
                && activity.findViewById(R.id.rl_route_content).getVisibility() == View.VISIBLE);
        float[] metres = new float[1];
        Location.distanceBetween(35.7016, 51.4195, 35.6965, 51.4210, metres);
        // holder_routing_tv_distance is compared to the time text and
        // holder_routing_tv_offset_rout to the metres, about 583 m from the fix here.
        assertEquals("1 min", text(activity.getWindow().getDecorView(), R.id.holder_routing_tv_distance));
        assertEquals(Math.round(metres[0]), Double.parseDouble(text(activity.getWindow().getDecorView(), R.id.holder_routing_tv_offset_rout).replace(" m", "")), 3);
    }

    @Test
    public void withLocationOffTheDetailShowsTheGpsRow() {
        openMap(false);
        openDetail(35.6965, 51.4210);
        // Without location the GPS row is shown and the route row is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_gps_setting_content).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_route_content).getVisibility());
    }

    @Test
    public void turningLocationOnFetchesTheRouteOfTheLastDetailOnly() {
        openMap(false);
        openDetail(35.6998, 51.4160);
        openDetail(35.6965, 51.4210);
        // The second detail's reverse lookup (35.6965,51.421) must be seen before location is
        // switched on, so both rows have been bound first.
        Host.waitFor(() -> server.requests().toString().contains("/v1/geo/reverse/35.6965,51.421"));
        Host.settle(20);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.7016);
        here.setLongitude(51.4195);
        shadowOf(manager).simulateLocation(here);
        // The providers-changed broadcast is what makes the app notice location came on; the fix
        // must be simulated before it.
        activity.sendBroadcast(new android.content.Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        Host.settle(20);
        // The destination comes last in the route request, so this suffix is the second detail's
        // point.
        Host.waitFor(() -> server.requests().toString().contains(";51.421,35.6965?"));
        // The first detail's row was bound before and is gone: it fetches nothing.
        assertTrue(server.requests().toString(), !server.requests().toString().contains(";51.416,35.6998?"));
    }

    @Test
    public void aLastStepRowReboundInTheMiddleLooksLikeAMiddleRow() {
        // Three segments with only their mode set; index 2 is the last row.
        ArrayList<RouteSegment> steps = new ArrayList<>();
        for (String mode : new String[]{"خیابان آزادی", "خیابان ولیعصر", "خیابان فاطمی"}) {
            RouteSegment step = new RouteSegment();
            step.setMode(mode);
            steps.add(step);
        }
        Application app = RuntimeEnvironment.getApplication();
        StepRouteAdapter adapter = new StepRouteAdapter(app, steps);
        StepRouteAdapter.StepRouteViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(app), 0);
        // The same holder is bound as the last row and then as a middle row, as RecyclerView
        // reuses rows, so anything set only for the last row has to be undone on rebinding.
        adapter.onBindViewHolder(row, 2);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.row_step_tv_name_route).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rl_time_content).getVisibility());
        assertEquals(0, ((android.view.ViewGroup.MarginLayoutParams) row.itemView.getLayoutParams()).bottomMargin);
    }

    /** Taps a route end, types the query and picks the named suggestion. */
    private void searchEnd(int end, String query, String name) {
        // Opens the search for that end; the query typed next fills the result list with
        // suggestions.
        activity.findViewById(end).findViewById(R.id.route_tv_address).performClick();
        Host.settle(20);
        ((TextView) activity.findViewById(end).findViewById(R.id.route_et_address)).setText(query);
        // waitWithClock returns whether the suggestion appeared; if it never does, the assertion
        // fails here instead of at the click.
        assertTrue(Host.waitWithClock(() -> Host.find(list(), name) != null));
        Host.click(activity, name);
        Host.settle(40);
    }

    @Test
    public void theRouteButtonStartsHereAndTheDestinationIsSearched() {
        openMap(true);
        // The home route button enters ROUTE_STATE with the current location already set as the
        // start.
        activity.findViewById(R.id.home_fab_route).performClick();
        Host.settle(20);
        assertEquals(ScreenState.ROUTE_STATE, StateMachine.getInstance().getCurrentState().getState());
        assertEquals(activity.getString(R.string.route_current_location), routeEnd(R.id.route_view_from));
        searchEnd(R.id.route_view_to, "پاساژ", "پاساژ لاله زار");
        Host.waitFor(() -> list().getAdapter() instanceof RouteResultsAdapter && list().getChildCount() > 0);
        assertEquals(ScreenState.ROUTE_STATE, StateMachine.getInstance().getCurrentState().getState());
        assertTrue(routeEnd(R.id.route_view_to).endsWith("پاساژ لاله زار"));
        float[] metres = new float[1];
        // The chosen suggestion must be the same distance from the fix as the point
        // 35.6965,51.4210, about 583 m.
        Location.distanceBetween(35.7016, 51.4195, 35.6965, 51.4210, metres);
        assertEquals(Math.round(metres[0]), Double.parseDouble(text(list().getChildAt(0), R.id.row_route_tv_distance).replace(" m", "")), 3);
        // Fixes 55 m apart: the start follows once the user is over 100 m from where it was set.
        com.norsaria.internalcomponent.searchbar.MySearchBarView bar = activity.findViewById(R.id.search_bar);
        // From the start at 35.7016 the first fix is about 56 m away and leaves the start as it
        // is; the second is about 111 m away, over 100 m, so the start moves to 35.7026.
        bar.setUserLocation(new com.norsaria.internalcomponent.searchbar.model.LocationModel(35.7021, 51.4195));
        bar.setUserLocation(new com.norsaria.internalcomponent.searchbar.model.LocationModel(35.7026, 51.4195));
        com.norsaria.internalcomponent.searchbar.RouteInputView start = activity.findViewById(R.id.route_view_from);
        assertEquals(35.7026, start.getAddress().getLocation().getLatitude(), 1e-9);
    }

    @Test
    public void theCurrentLocationRowSetsAnEnd() {
        openMap(true);
        openDetail(35.6998, 51.4160);
        App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.ROUTE_CLICKED, null));
        Host.waitFor(() -> list().getAdapter() instanceof RouteResultsAdapter && list().getChildCount() > 0);
        // Replaces the start with the searched place, so the current location is free to become
        // the destination.
        searchEnd(R.id.route_view_from, "پاساژ", "پاساژ لاله زار");
        assertTrue(routeEnd(R.id.route_view_from).endsWith("پاساژ لاله زار"));
        activity.findViewById(R.id.route_view_to).findViewById(R.id.route_tv_address).performClick();
        Host.settle(20);
        // The input starts with the end's address; cleared, the list offers the current location.
        activity.findViewById(R.id.route_view_to).findViewById(R.id.route_iv_clear).performClick();
        assertTrue(Host.waitWithClock(() -> Host.find(list(), activity.getString(R.string.route_current_location)) != null));
        Host.click(activity, activity.getString(R.string.route_current_location));
        Host.settle(40);
        assertEquals(activity.getString(R.string.route_current_location), routeEnd(R.id.route_view_to));
        // The route goes from the searched place (51.421,35.6965) to the fix (51.4195,35.7016),
        // each as lon,lat.
        Host.waitFor(() -> server.requests().toString().contains("51.421,35.6965;51.4195,35.7016?"));
    }
}
