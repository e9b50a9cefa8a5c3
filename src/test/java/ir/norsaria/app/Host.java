/*
 * Static helpers for Robolectric tests of the app. startServer and stopServer bracket a test;
 * waitFor and the settle variants advance the main looper and the clock while background requests
 * answer; list, find, texts, click, search and openDetail drive and read MainActivity's views. The
 * polling helpers run a bounded number of rounds and end in an AssertionError or false rather than
 * hang.
 */
package ir.norsaria.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsaria.internalcomponent.navigation.StateMachine;
import com.norsaria.internalcomponent.navigation.types.ScreenState;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.stub.server.ApiServer;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in the app is pointed at, and waiting for its answers. */
public final class Host {
    private Host() {
    }

    /**
     * Starts the API server stand-in and points the app's setting at it. Also forgets what earlier
     * tests left in process-wide state: a pending permission request (Dexter keeps one per process
     * and refuses the next) and the screens still subscribed to App's event bus.
     */
    public static ApiServer startServer() {
        try {
            // Otto keeps registered subscribers in this private map, so clearing it unregisters
            // every screen at once without needing references to them.
            java.lang.reflect.Field handlers = com.squareup.otto.Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((java.util.Map<?, ?>) handlers.get(App.Companion.getBus())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Resets Dexter's static instance the same way forget resets any singleton.
        forget(com.karumi.dexter.Dexter.class);
        ApiServer server = ApiServer.start();
        // Must follow start(), since the redirect needs the server's base URL.
        System.setProperty(ServerRedirectInterceptor.PROPERTY, server.baseUrl());
        return server;
    }

    /** Forgets each class's lazily made singleton (its static field instance), so the next getInstance makes a new one. */
    public static void forget(Class<?>... singletons) {
        try {
            for (Class<?> single : singletons) {
                // A class without a field named instance throws NoSuchFieldException, which
                // becomes an AssertionError, and classes after it in the list are left untouched.
                java.lang.reflect.Field instance = single.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The splash's update dialog once it shows (its progress dialog shows until the config answers). */
    public static android.app.Dialog updateDialog() {
        // Checking for the update text view tells the update dialog apart from the progress
        // dialog, which can also be the latest one showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_tv_update) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static void stopServer(ApiServer server) {
        // Clears the redirect first, so nothing started afterwards keeps pointing at a stopped
        // server.
        System.clearProperty(ServerRedirectInterceptor.PROPERTY);
        server.stop();
    }

    /** Runs the main looper while requests answer on their own threads, until condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds of 50 ms sleep plus a looper drain, about five seconds, checking the
        // condition before each round.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // idle() runs only tasks already due and does not move the clock, so delayed posts
            // wait for settle.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    /** The map of the map screen, once it is ready. */
    public static MapboxMap map(Activity activity) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.norsaria_map_view)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /** The intent of the next activity the given one starts, once it has started one. */
    public static Intent nextActivity(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the loop keeps it from the call
        // that finds it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Lets the clock run a second (animations, delayed posts). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** As waitFor, but the clock runs too (animations, delayed posts); false when condition never held. */
    public static boolean waitWithClock(BooleanSupplier condition) {
        // Each round sleeps 50 ms and advances the clock 100 ms, so the condition gets about ten
        // seconds of clock time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(1);
        }
        return condition.getAsBoolean();
    }

    /** The given number of times, lets requests answer on their own threads and the clock run 100 ms. */
    public static void settle(int times) {
        for (int i = 0; i < times; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Sleeps first so network threads can post their answers, then idles the looper
            // through 100 ms of clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** MainActivity's bottom-sheet list, laid out 400 px wide so its rows are bound. */
    public static RecyclerView list(Activity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Exactly 400 px wide and at most 5000 px tall, so rows down to that height get laid out
        // and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, 5000);
        return list;
    }

    /** The first visible view holding a text that contains the given one. */
    public static View find(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops here.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first in child order, so the earliest match in layout order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks the first clickable view holding a text that contains the given one. */
    public static void click(Activity main, String text) {
        // Lays the list out first, so the row holding the text exists before the search.
        list(main);
        View view = find(main.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** Types the query into MainActivity's search bar. */
    public static void search(Activity main, String query) {
        // The title view is clicked first to open the input field the query is typed into.
        main.findViewById(R.id.search_bar_tv_title).performClick();
        settle();
        ((TextView) main.findViewById(R.id.search_bar_address_input)).setText(query);
        settle();
    }

    /** In MainActivity, searches the query and opens the named suggestion's detail, waiting until it shows the given text. */
    public static void openDetail(Activity main, String query, String name, String shown) {
        search(main, query);
        // Suggestions are looked for in the bottom-sheet list only, not the whole window.
        if (!waitWithClock(() -> find(list(main), name) != null)) throw new AssertionError("no suggestion " + name);
        click(main, name);
        // The detail counts as open only when the state machine reports POI_DETAIL and the list
        // shows the expected text, so a stale list cannot pass.
        if (!waitWithClock(() -> StateMachine.getInstance().getCurrentState().getState() == ScreenState.POI_DETAIL && find(list(main), shown) != null))
            throw new AssertionError("no detail showing " + shown);
    }
}
