/*
 * Exercises MainActivity's map screen at a fixed 400x700 dp size, with the stub server, fine
 * location granted, and StateMachine and CustomLocationEngine passed to Host.forget before the
 * activity is built. Tests act on the MapboxMap from Host.map through clicks, long presses, camera
 * moves and marker taps, or perform StateMachine actions directly. They then idle the main looper
 * in virtual time and check the ScreenState, the search bar title, the rows shown and the request
 * paths the stub server logged. row finds the list item showing a text, and lastRequest finds the
 * newest logged request with a prefix.
 */
package ir.norsaria.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.norsaria.internalcomponent.navigation.StateMachine;
import com.norsaria.internalcomponent.navigation.types.ActionType;
import com.norsaria.internalcomponent.navigation.types.ScreenState;

import ir.norsaria.app.App;
import ir.norsaria.app.Host;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.R;
import ir.norsaria.app.map.view.MainActivity;
import ir.norsaria.app.map.view.location.CustomLocationEngine;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

/** The map screen through the real App and MainActivity (jobs J5-J8, J26, J27, J39). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp")
public class MapScreenTest {
    private ApiServer server;
    /**
     * Kept so that newIntent can deliver links to the same running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapboxMap map;

    @Before
    public void start() throws Exception {
        // Done before the server starts and the activity is built, so the new activity is the one
        // these instances serve.
        Host.forget(StateMachine.class, CustomLocationEngine.class);
        server = Host.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        map = Host.map(activity);
    }

    @After
    public void stop() {
        Host.stopServer(server);
    }

    /**
     * Reads the current state of the instance that StateMachine.getInstance returns.
     */
    private ScreenState state() {
        return StateMachine.getInstance().getCurrentState().getState();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.search_bar_tv_title)).getText().toString();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapHidesTheSearchBarAndASecondTapBringsItBack() {
        map.performMapClick(new LatLng(35.7, 51.4));
        // One tap switches to MAP_ONLY; after a second of virtual time the search bar is no longer
        // visible, and a second tap brings back NORMAL and the bar.
        assertEquals(ScreenState.MAP_ONLY, state());
        idle(1000);
        View bar = activity.findViewById(R.id.search_bar_box);
        assertNotEquals(View.VISIBLE, bar.getVisibility());
        map.performMapClick(new LatLng(35.7, 51.4));
        assertEquals(ScreenState.NORMAL, state());
        idle(1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aLocationFromTheHostMovesTheCameraAndIsStored() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.652);
        fix.setLongitude(51.668);
        // The fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Idling first lets the screen's location request run before the fix is simulated.
        idle(500);
        shadowOf(manager).simulateLocation(fix);
        activity.findViewById(R.id.home_fab_location).performClick();
        idle(500);
        assertEquals(32.652, map.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(51.668, map.getCameraPosition().target.getLongitude(), 1e-6);
        // Reads the first stored value in "norsaria", so the check depends on that file holding
        // one entry, written as "lat,lng".
        assertEquals("32.652,51.668", activity.getSharedPreferences("norsaria", Context.MODE_PRIVATE)
                .getAll().values().iterator().next().toString());
    }

    @Test
    public void locationOffShowsTheGpsDialog() {
        // With location switched off, the location button opens the GPS dialog, which has a
        // settings view.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        activity.findViewById(R.id.home_fab_location).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.dialog_gps_tv_setting) != null);
    }

    @Test
    public void longPressNearARoadShowsThatRoad() {
        map.performMapLongClick(new LatLng(35.7014, 51.4119));
        idle(1500);
        Host.waitFor(() -> title().trim().equals("خیابان انقلاب"));
        // A long press near a road opens POI_DETAIL with the road's name as the title.
        assertEquals(ScreenState.POI_DETAIL, state());
    }

    @Test
    public void longPressWhereNothingIsNearShowsNoDetailAndKeepsRunning() {
        map.performMapLongClick(new LatLng(27.0, 57.0));
        idle(1500);
        // The reverse request path carries the pressed point as "27.0,57.0".
        Host.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/v1/geo/reverse/27.0,57.0")));
        idle(2000);
        assertEquals(ScreenState.POI_DETAIL, state());
        // The detail state is kept, but the title names no street.
        assertTrue(title(), !title().contains("خیابان"));
    }

    @Test
    public void aSharedLinkOpensThatPoi() {
        // Links without a place (no coordinate or id, or a malformed one) open nothing.
        for (String link : new String[]{"type=POI&id=1001&text=x", "ll=35.7016&type=POI&id=1001", "ll=35.7016,51.4195&type=POI&text=x", "ll=35.7016,51.4195&id=x"})
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.example/map/#/?" + link)));
        idle(2500);
        // None of them moved the screen from NORMAL.
        assertEquals(ScreenState.NORMAL, state());
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://maps.example/map/#/?ll=35.7016,51.4195&type=POI&id=1001&text=x")));
        idle(2500);
        // The full link makes the app ask for place 1001 and show its name as the title.
        Host.waitFor(() -> server.requests().contains("/v1/geo/info/1001"));
        Host.waitFor(() -> title().equals("بانک شعبه میدان فردوسی"));
    }

    @Test
    public void aLinkWithoutANameOpensThatPoi() {
        // The same link without text still opens the place.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.example/map/#/?ll=35.7016,51.4195&type=POI&id=1001")));
        idle(2500);
        Host.waitFor(() -> title().equals("بانک شعبه میدان فردوسی"));
    }

    @Test
    public void aScreenMadeAgainShowsTheLocationOnItsNewMap() throws Exception {
        // The engine's private locationLayerPlugin field is read by reflection on its shared
        // instance.
        java.lang.reflect.Field layer = CustomLocationEngine.class.getDeclaredField("locationLayerPlugin");
        layer.setAccessible(true);
        Host.waitFor(() -> layerOf(layer) != null);
        Object first = layerOf(layer);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        Host.waitFor(() -> layerOf(layer) != null);
        java.lang.reflect.Field mapView = first.getClass().getDeclaredField("mapView");
        mapView.setAccessible(true);
        // The layer's private mapView must be the second activity's map view, so the engine binds
        // to the newest screen.
        assertEquals(again.findViewById(R.id.norsaria_map_view), mapView.get(layerOf(layer)));
    }

    /**
     * Reads the field from getInstance on every call, so a replaced engine or layer is seen; an
     * access failure becomes an AssertionError.
     */
    private static Object layerOf(java.lang.reflect.Field layer) {
        try {
            return layer.get(CustomLocationEngine.getInstance());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPermanentlyDeniedLocationIsNotAskedForAgain() {
        // Both location permissions are denied, and the engine and Dexter are forgotten so the new
        // activity asks again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Host.forget(CustomLocationEngine.class, com.karumi.dexter.Dexter.class);
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        // The started activity is Dexter's permission activity, which is built with that intent.
        Intent ask = Host.nextActivity(denied);
        android.app.Activity dialog = Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, ask).setup().get();
        idle(500);
        while (shadowOf(denied).getNextStartedActivity() != null) ; // the system's permission screen
        // Denied with "don't ask again": the system answers at once and shows no dialog.
        dialog.onRequestPermissionsResult(shadowOf(dialog).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        idle(500);
        // Nothing is started afterwards: no settings screen and no new request.
        assertEquals(null, shadowOf(denied).getNextStartedActivity());
    }

    @Test
    public void shareHandsTheRoadLinkToAShareIntent() {
        map.performMapLongClick(new LatLng(35.7014, 51.4119));
        idle(1500);
        Host.waitFor(() -> title().trim().equals("خیابان انقلاب"));
        View share = activity.findViewById(R.id.holder_option_share_rl);
        share.performClick();
        // The share opens a chooser whose EXTRA_INTENT holds the share intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link's ll is 35.7013,51.412, not the pressed point 35.7014,51.4119.
        assertEquals("https://maps.example/map/#/?ll=35.7013,51.412&type=ROAD&id=9001&text=خیابان انقلاب",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    // --- business lists, categories, list and map (J11-J14, J41) ---

    /** The row (item view of a list) showing a text that contains part, or null. */
    private View row(View view, String part) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            // Climbs until the parent is a RecyclerView, giving the list item; with no
            // RecyclerView above, it climbs to the root.
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView))
                view = (View) view.getParent();
            return view;
        }
        // Depth-first in child order, so the first matching text wins.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), part);
                if (found != null)
                    return found;
            }
        return null;
    }

    private View row(String part) {
        return row(activity.getWindow().getDecorView(), part);
    }

    private void click(String part) {
        Host.waitFor(() -> row(part) != null);
        // The row is looked up again after the wait; 1.5 seconds of idling then let the click's
        // effects run.
        row(part).performClick();
        idle(1500);
    }

    private String lastRequest(String prefix) {
        // A copy, so the log can change while it is scanned.
        List<String> requests = new ArrayList<>(server.requests());
        // Scans backwards, so the newest match is returned; null means no request had that prefix.
        for (int i = requests.size() - 1; i >= 0; i--)
            if (requests.get(i).startsWith(prefix))
                return requests.get(i);
        return null;
    }

    private void showTehran() {
        // Zoom 13 centred on this point; later queries send the visible area as bbox.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.70, 51.415), 13));
    }

    /** Stores the categories (as the splash does) and, over Tehran, taps the named one on the search screen. */
    private void openStoredCategory(String name, String... categories) {
        ArrayList<PoiCategory> stored = new ArrayList<>();
        for (String category : categories)
            stored.add(new Gson().fromJson(category, PoiCategory.class));
        App.Companion.getCategoryHolder().setCategories(stored);
        showTehran();
        // A Search action with an empty query opens the search screen, where the stored categories
        // are listed.
        StateMachine.getInstance().performAction(ActionType.Search, "", "");
        idle(1500);
        click(name);
    }

    @Test
    public void businessesOfAQueryAreListedForTheVisibleAreaAndOpen() {
        showTehran();
        StateMachine.getInstance().performAction(ActionType.Search, "بانک", "بانک");
        idle(1500);
        click("مشاغل و خدمات");
        click("بانک شعبه میدان فردوسی");
        String asked = lastRequest("/v1/userquery/suggest/بانک?");
        // The logged query is the failure message; it must send the visible area, the poi type and
        // the verbose flag.
        assertTrue(asked, asked.contains("bbox=") && asked.contains("type=poi") && asked.contains("verbose_response=true"));
        Host.waitFor(() -> title().trim().equals("بانک شعبه میدان فردوسی"));
    }

    @Test
    public void aStoredCategoryListsItsPlacesAndAllCategoriesOpenTheirLists() {
        openStoredCategory("رستوران", "{id:3,name:'رستوران'}", "{id:-1,name:'همه موارد'}");
        Host.waitFor(() -> lastRequest("/v1/userquery/suggest/?") != null);
        // The stored category id 3 is sent as act=3.
        assertTrue(lastRequest("/v1/userquery/suggest/?").contains("act=3"));
        // A row with this text appears once the list has loaded.
        Host.waitFor(() -> row("مورد از") != null);
        StateMachine.getInstance().performAction(ActionType.Back, null, "");
        idle(1500);
        // The all-categories row loads the category list from the server; its entry "مکان مذهبی"
        // then asks with act=7.
        click("همه موارد");
        Host.waitFor(() -> server.requests().contains("/api/v1/category/all/list"));
        click("مکان مذهبی");
        Host.waitFor(() -> lastRequest("/v1/userquery/suggest/?").contains("act=7"));
    }

    @Test
    public void theListShowsAsMarkersAndAMarkerOpensItsPlaceThenPanningAsksAgain() {
        showTehran();
        StateMachine.getInstance().performAction(ActionType.Search, "بانک", "بانک");
        idle(1500);
        click("مشاغل و خدمات");
        Host.waitFor(() -> row("مورد از") != null);
        // Posting MAP_LIST_CLICKED on the bus switches the list to its map view.
        App.Companion.getBus().post(new ir.norsaria.app.model.tag.TaggedPlace(
                ir.norsaria.app.place_info.event.PlaceInfoEvent.MAP_LIST_CLICKED, false));
        idle(1500);
        assertEquals(ScreenState.POI_LIST_MAP_STATE, state());
        Host.waitFor(() -> !map.getMarkers().isEmpty());
        // The number of logged requests before the pan, so a new request can be detected.
        int asked = server.requests().size();
        map.performCameraMove(new LatLng(35.7016, 51.4195), 14);
        // The camera move alone is not enough; the ACTION_UP touch on the map view comes before
        // the new query with the panned bbox.
        activity.findViewById(R.id.norsaria_map_view).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle(3000);
        Host.waitFor(() -> server.requests().size() > asked);
        assertTrue(lastRequest("/v1/userquery/suggest/بانک?").contains("bbox="));
        idle(1500);
        Host.waitFor(() -> !map.getMarkers().isEmpty());
        Marker marker = map.getMarkers().get(0);
        // Tapping the first marker opens that place's detail.
        map.performMarkerClick(marker);
        idle(1500);
        Host.waitFor(() -> state() == ScreenState.POI_DETAIL);
    }

    @Test
    public void backToADetailOfTheListKeepsTheListsMarkers() {
        showTehran();
        StateMachine.getInstance().performAction(ActionType.Search, "بانک", "بانک");
        idle(1500);
        click("مشاغل و خدمات");
        Host.waitFor(() -> row("مورد از") != null);
        // The current state's payload is the list answer; its first result is opened as a detail.
        Object place = ((ir.norsaria.app.poi.category.PoiListResponse) StateMachine.getInstance().getCurrentState().getPayload()).getResult().get(0);
        StateMachine.getInstance().performAction(ActionType.Detail, place, "");
        idle(1500);
        StateMachine.getInstance().performAction(ActionType.Search, "", "");
        idle(1500);
        StateMachine.getInstance().performAction(ActionType.Back, null, "");
        idle(1500);
        // Back from search returns to that detail, and the list's markers stay on the map.
        assertEquals(ScreenState.POI_DETAIL, state());
        assertTrue(!map.getMarkers().isEmpty());
    }

    @Test
    public void aRowOfTheListAskedAgainAfterPanningOpensItsPlaceAndBackReturnsToTheList() {
        showTehran();
        Host.search(activity, "بانک");
        click("مشاغل و خدمات");
        Host.waitFor(() -> row("مورد از") != null);
        Host.click(activity, activity.getString(R.string.show_map));
        assertEquals(ScreenState.POI_LIST_MAP_STATE, state());
        Host.waitFor(() -> !map.getMarkers().isEmpty());
        idle(1500);
        int asked = server.requests().size();
        map.performCameraMove(new LatLng(35.7016, 51.4195), 14);
        activity.findViewById(R.id.norsaria_map_view).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle(3000);
        Host.waitFor(() -> server.requests().size() > asked);
        idle(1500);
        Host.click(activity, activity.getString(R.string.show_list));
        assertEquals(ScreenState.POI_LIST_STATE, state());
        click("بانک شعبه میدان فردوسی");
        // The place's phone number in the list shows that its details have loaded.
        Host.waitFor(() -> Host.find(Host.list(activity), "021-66700101") != null);
        activity.onBackPressed();
        idle(1500);
        // Back returns to the list state with the place's row still there.
        assertEquals(ScreenState.POI_LIST_STATE, state());
        Host.waitFor(() -> Host.find(Host.list(activity), "بانک شعبه میدان فردوسی") != null);
    }

    @Test
    public void aCategoryListAskedAgainWithoutAConnectionLeavesNoMarkerToTap() {
        openStoredCategory("رستوران", "{id:3,name:'رستوران'}");
        Host.waitFor(() -> row("مورد از") != null);
        Host.click(activity, activity.getString(R.string.show_map));
        assertEquals(ScreenState.POI_LIST_MAP_STATE, state());
        Host.waitFor(() -> !map.getMarkers().isEmpty());
        idle(1500);
        // Points requests at port 1 on loopback, so the repeated category query fails.
        System.setProperty(ir.norsaria.app.network.interceptor.ServerRedirectInterceptor.PROPERTY, "http://127.0.0.1:1");
        map.performCameraMove(new LatLng(35.7016, 51.4195), 14);
        activity.findViewById(R.id.norsaria_map_view).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        idle(3000);
        Host.settle(20);
        // The failed answer leaves an empty list: its markers are gone (tapping one threw).
        new ArrayList<>(map.getMarkers()).forEach(map::performMarkerClick);
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void anEmptyCategoryListShowsTheRetryRowWhichAsksAgain() {
        openStoredCategory("بدون مکان", "{id:99,name:'بدون مکان'}");
        // Both checks are needed: the retry view may not exist yet before the empty answer
        // arrives.
        Host.waitFor(() -> activity.findViewById(R.id.tv_retry_list) != null && activity.findViewById(R.id.tv_retry_list).isShown());
        int asked = server.requests().size();
        activity.findViewById(R.id.tv_retry_list).performClick();
        idle(1500);
        Host.waitFor(() -> server.requests().size() > asked);
        // The retry repeats the query for the same category, act=99.
        assertTrue(lastRequest("/v1/userquery/suggest/?").contains("act=99"));
    }
}
