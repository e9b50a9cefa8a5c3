/*
 * A run that prints instead of asserting. It starts the local API server, either stops it or sets
 * the config it serves, launches SplashActivity, and prints the texts of the splash screen, of the
 * activity it starts next if any, and of a dialog still showing on each.
 */
package ir.norsaria.app;

import android.app.Activity;
import android.content.Intent;

import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.app.splash.view.SplashActivity;
import ir.norsaria.stub.server.ApiServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does: the manifest's launcher activity with App, the API server
 * stand-in on this machine and the setting pointing at it. Prints what each screen shows.
 * Run with {@code mvn -B test -Dtest=AppStart [-Dnorsaria.config="update"|"forced update"|down]}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // Without the system property the server serves the no-update config; down stops the
        // server before the app starts, so the request fails.
        String config = System.getProperty("norsaria.config", "no update");
        if (config.equals("down")) {
            server.stop();
        } else {
            server.setConfig(config);
        }
        // Set before SplashActivity is built, so its first request already goes to the local
        // server.
        System.setProperty(ServerRedirectInterceptor.PROPERTY, server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle();
            print(activity);
            // Only the first activity the splash starts is followed; null means the splash started
            // nothing within the settle time.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // Builds that activity from the recorded intent's class name and passes the
                // intent, so its extras reach it.
                ActivityController<?> controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                settle();
                print(controller.get());
            }
        } finally {
            // Cleared and stopped even when a step fails, so later tests in the same JVM do not
            // inherit the redirect.
            System.clearProperty(ServerRedirectInterceptor.PROPERTY);
            server.stop();
        }
    }

    /** Lets the requests and the posted callbacks run. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms real sleep, about two seconds, giving network threads time to
        // answer before each main-looper drain.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void print(Activity activity) {
        List<String> texts = Host.texts(activity.getWindow().getDecorView());
        System.out.println("SCREEN " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // Only the most recent dialog is printed, and only while it is still showing.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts = Host.texts(dialog.getWindow().getDecorView());
            System.out.println("DIALOG");
            for (String text : texts) {
                System.out.println("  " + text);
            }
        }
    }
}
