/*
 * Drives the app's launch path under Robolectric against a stub API server that each test starts
 * in setUp and stops in tearDown. Most tests build and set up the splash activity, then check what
 * it leaves behind: the next activity it starts, the categories in App's shared category holder,
 * the update dialog, or the network error view. The holder is emptied before each test, so the
 * stored categories come only from the current start-up. One test skips the splash and launches
 * the map activity from a VIEW intent, then checks the place it asks for and shows.
 */
package ir.norsaria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ir.norsaria.app.map.view.MainActivity;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.splash.view.SplashActivity;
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

/** Start-up through the real App, its component and the splash screen (jobs J2, J3). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The stub server for the current test; serverDownShowsRetryThatGoesOnOnceItIsBack replaces it
     * with a new instance, so stopServer always stops whichever instance is current.
     */
    private ApiServer server;

    @Before
    public void startServer() {
        server = Host.startServer();
        // App's companion holder lives across tests, so without this reset categories stored by an
        // earlier start-up would satisfy the size check below.
        App.Companion.getCategoryHolder().setCategories(new ArrayList<>());
    }

    @After
    public void stopServer() {
        Host.stopServer(server);
    }

    @Test
    public void startUpStoresTheCategoriesAndOpensTheMap() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Host.nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<PoiCategory> categories = App.Companion.getCategoryHolder().getCategories();
        List<String> names = new ArrayList<>();
        for (PoiCategory category : categories) names.add(category.getName());
        // The collected names serve as the failure message, so a list that is too short shows what
        // did arrive.
        assertTrue(names.toString(), names.size() > 2);
        // The entry with id -1 must be the last one stored.
        assertEquals(Integer.valueOf(-1), categories.get(categories.size() - 1).getId());
    }

    /** A shared link that starts the app (the manifest's VIEW filter resolves it to MainActivity) opens the linked place. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w400dp-h700dp")
    public void aSharedLinkStartsTheMapOnThatPlace() {
        // StateMachine is reached through getInstance in the map tests, so it is passed to
        // Host.forget before the activity is built, in the same order MapScreenTest's setup uses.
        Host.forget(com.norsaria.internalcomponent.navigation.StateMachine.class);
        // The link's fragment carries ll, type POI and id 1003; the id is what the request path
        // checked below is built from.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://maps.example/map/#/?ll=35.6998,51.416&type=POI&id=1003&text=x"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Advances 2.5 seconds of virtual main-looper time so delayed start-up work runs before
        // the request is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Host.waitFor(() -> server.requests().contains("/v1/geo/info/1003"));
        assertTrue(Host.waitWithClock(() -> Host.find(Host.list(main), "021-66711203") != null));
    }

    @Test
    public void forcedUpdateKeepsTheDialogWithoutClose() {
        // The stub answers the config request with its forced-update variant.
        server.setConfig("forced update");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = Host.updateDialog();
        // A GONE close view leaves the dialog with no way to dismiss it.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_tv_close).getVisibility());
        assertEquals(splash.getString(R.string.update_message_force),
                ((android.widget.TextView) dialog.findViewById(R.id.update_tv_description)).getText().toString());
        // No activity was started, so a forced update keeps the user on the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsRetryThatGoesOnOnceItIsBack() {
        // The port is the text after the last colon of the base URL; for example, a base URL
        // ending in ":8123" gives 8123. Restarting on that port lets the app reach the new server
        // at the address it already uses.
        int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        // Stopped before the splash is built, so its first request fails.
        server.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View error = splash.findViewById(R.id.splash_network_error);
        Host.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).getNextStartedActivity());

        server = ApiServer.start(port);
        // Tapping the error view retries start-up against the restarted server.
        error.performClick();
        // 600 ms of virtual time lets the retried start-up finish before the next activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = Host.nextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

}
