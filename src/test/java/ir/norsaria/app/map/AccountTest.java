/*
 * Tests the account parts of MainActivity's drawer and profile screen, plus the update download
 * started from the splash dialog, with a stub server per test and StateMachine passed to
 * Host.forget. logIn writes a session, the persistent flag and a SESSION cookie straight into the
 * app's PreferenceStore, so an activity built afterwards reads a signed-in user without the login
 * screen. Signed-in and signed-out states are told apart by the drawer's exit row, which shows a
 * login label or a logout label.
 */
package ir.norsaria.app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norsaria.internalcomponent.navigation.StateMachine;

import ir.norsaria.app.App;
import ir.norsaria.app.Host;
import ir.norsaria.app.R;
import ir.norsaria.app.auth.NotificationResponse;
import ir.norsaria.app.login.view.LoginActivity;
import ir.norsaria.app.map.view.MainActivity;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.place_info.view.PlaceInfoFragment;
import ir.norsaria.app.splash.view.SplashActivity;
import ir.norsaria.app.util.AppConstants;
import ir.norsaria.stub.server.ApiServer;

import java.io.File;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer header, profile, logout and the update download (J4, J36, J37). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = Host.startServer();
        Host.forget(StateMachine.class);
    }

    @After
    public void stop() {
        Host.stopServer(server);
    }

    /** What a login stores (AppDataManager.saveLoginResponse, setLoggedIn, the cookie). */
    private PreferenceStore logIn() {
        // The store name comes from AppConstants, so this is the store the app itself reads.
        PreferenceStore store = new PreferenceStore(App.Companion.getContext(), AppConstants.INSTANCE.getAppName());
        // Gson fills NotificationResponse from the JSON; the first and last names are shown joined
        // by a space in the drawer.
        store.setCookieSession(new Gson().fromJson("{\"username\":\"09120000001\",\"firstName\":\"علی\",\"lastName\":\"رضایی\","
                + "\"mobile\":\"09120000001\",\"imagePath\":\"a.png\"}", NotificationResponse.class));
        store.setPersistent(true);
        HashSet<String> cookies = new HashSet<>();
        cookies.add("SESSION=abc");
        store.saveCookies(cookies);
        return store;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsTheLoginEntryWhenSignedOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, the exit row shows the login label, and tapping it starts LoginActivity.
        assertEquals("ورود", text(activity, R.id.nav_profile_tv_exit));
        activity.findViewById(R.id.nav_profile_tv_exit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheLoginAndTheDrawerShowsTheLoginEntry() {
        PreferenceStore store = logIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("علی رضایی", text(activity, R.id.nav_profile_tv_username));
        assertEquals("خروج", text(activity, R.id.nav_profile_tv_exit));

        activity.findViewById(R.id.nav_profile_tv_exit).performClick();
        // After logout the row switches back to the login label, and the store loses its validity,
        // its session and all its cookies.
        Host.waitFor(() -> "ورود".equals(text(activity, R.id.nav_profile_tv_exit)));
        assertFalse(store.isValid());
        assertNull(store.getSession());
        assertTrue(store.getCookies().isEmpty());
    }

    @Test
    public void profileShowsTheStoredLogin() {
        logIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile image opens the profile screen, which shows the stored username.
        activity.findViewById(R.id.nav_profile_iv_profile).performClick();
        Host.settle(10);
        assertEquals("09120000001", text(activity, R.id.profile_tv_username));
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar_profile);
        // The toolbar's ImageButton child is its navigation button; clicking it returns to
        // PlaceInfoFragment in the container.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        Host.settle(10);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlaceInfoFragment);

        // A stored login with no image shows without it, in the drawer and on the profile.
        new PreferenceStore(activity, AppConstants.INSTANCE.getAppName()).setCookieSession(
                new Gson().fromJson("{\"username\":\"09120000003\",\"mobile\":\"09120000003\"}", NotificationResponse.class));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no first or last name, the drawer falls back to the username.
        assertEquals("09120000003", text(again, R.id.nav_profile_tv_username));
        again.findViewById(R.id.nav_profile_iv_profile).performClick();
        Host.settle(10);
        assertEquals("09120000003", text(again, R.id.profile_tv_username));
    }

    @Test
    public void aDownloadedUpdateSignedByAnotherAppIsDeleted() {
        server.setConfig("update");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = Host.updateDialog();
        // A download that fails hides its progress, and the update can be tapped again.
        int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        // With the server down, the first download fails; its dialog closes and the update dialog
        // stays open for a second tap.
        server.stop();
        dialog.findViewById(R.id.update_tv_update).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> !failed.isShowing());
        assertTrue(dialog.isShowing());
        // Restarted on the same port, so the app's stored address reaches it.
        server = ApiServer.start(port);
        dialog.findViewById(R.id.update_tv_update).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Host.waitFor(() -> !progress.isShowing());
        File apk = new File(splash.getExternalFilesDir(null), "example-app-update.apk");
        // After the progress dialog closes, the downloaded file no longer exists and no installer
        // activity was started.
        assertFalse(apk.exists());
        assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
    }
}
