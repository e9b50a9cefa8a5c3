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
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.splash.view.SplashActivity;
import ir.norsaria.stub.server.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Start-up through the real App, its component and the splash screen (jobs J2, J3). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        System.setProperty(ServerRedirectInterceptor.PROPERTY, server.baseUrl());
        App.Companion.getCategoryHolder().setCategories(new ArrayList<>());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerRedirectInterceptor.PROPERTY);
        server.stop();
    }

    @Test
    public void startUpStoresTheCategoriesAndOpensTheMap() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<PoiCategory> categories = App.Companion.getCategoryHolder().getCategories();
        List<String> names = new ArrayList<>();
        for (PoiCategory category : categories) names.add(category.getName());
        assertTrue(names.toString(), names.size() > 2);
        assertEquals(Integer.valueOf(-1), categories.get(categories.size() - 1).getId());
    }

    @Test
    public void forcedUpdateKeepsTheDialogWithoutClose() {
        server.setConfig("forced update");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.update_tv_close).getVisibility());
        assertEquals(splash.getString(R.string.update_message_force),
                ((android.widget.TextView) dialog.findViewById(R.id.update_tv_description)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsRetryThatGoesOnOnceItIsBack() {
        int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        server.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View error = splash.findViewById(R.id.splash_network_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(splash).getNextStartedActivity());

        server = ApiServer.start(port);
        error.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent waitForNextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper while the requests answer on their own threads. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }
}
