/*
 * Exercises ApiServiceImpl end to end against a local ApiServer that each test starts. The system
 * property read by ServerRedirectInterceptor points every request at that server's base URL, and
 * the property is cleared again before the server stops. The tests cover the suggestion path and
 * its coordinate ordering, and comment posting before and after a login whose session cookie is
 * kept in PreferenceStore and sent back. They also check how NetworkErrorHandler turns failed
 * calls and parse errors into NetworkErrorListener callbacks. Every call blocks on its Rx
 * observable, so results are read synchronously.
 */
package ir.norsaria.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import ir.core.network.error.NetworkErrorListener;
import ir.norsaria.app.App;
import ir.norsaria.app.auth.NotificationResponse;
import ir.norsaria.app.auth.request.LoginRequest;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.network.error.NetworkErrorHandler;
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.app.poi.submit.PoiSubmission;
import ir.norsaria.app.suggestion.SuggestionResponse;
import ir.norsaria.app.util.AppConstants;
import ir.norsaria.stub.server.ApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The app's API client against the server stand-in, through the setting that points it there. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceImplTest {
    private ApiServer server;
    private ApiServiceImpl api;

    /**
     * The redirect property is set before the client is built and before any request, so no call
     * leaves for another host. The protected header gets only the key; its other two values are
     * null.
     */
    @Before
    public void startServer() {
        server = ApiServer.start();
        System.setProperty(ServerRedirectInterceptor.PROPERTY, server.baseUrl());
        api = new ApiServiceImpl(new ApiHeaders(new ApiHeaders.PublicHeader("test-key"),
                new ApiHeaders.ProtectedHeader("test-key", null, null)));
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so a later test in the same JVM never inherits a URL that
        // points at a closed port.
        System.clearProperty(ServerRedirectInterceptor.PROPERTY);
        server.stop();
    }

    @Test
    public void suggestionsCarryPathQueryAndHeaders() {
        // "بانک" fills the {query} path segment; coord asks for the nearest first.
        SuggestionResponse near = api.fetchPlaceByPair("بانک", "35.7016,51.4195").blockingFirst();
        // Near the first coordinate the query returns two places, with id 1001 listed first.
        assertEquals(2, near.getResult().size());
        assertEquals(1001L, near.getResult().get(0).getId());
        // A different coordinate puts another place first, so the order follows the coord
        // parameter rather than a fixed list.
        SuggestionResponse nearShiraz = api.fetchPlaceByPair("بانک", "29.6130,52.5400").blockingFirst();
        assertEquals(3002L, nearShiraz.getResult().get(0).getId());
    }

    @Test
    public void postedCommentIsStoredAndLoginCookieComesBack() {
        // No login has happened yet, so no session cookie travels and the server stores the
        // comment under its guest name.
        api.insertComment(new PoiSubmission(1003L, 4, "غذای خوب", new ArrayList<>(), 103)).blockingFirst();
        assertEquals("کاربر مهمان", last(server.comments(1003)).get("user").getAsString());

        NotificationResponse user = api.login(new LoginRequest("09120000001", "secret1", "", "", 21, 3)).blockingFirst();
        assertEquals("علی", user.getFirstName());
        // Opened with the app's name, this is the same preferences file the client's cookie
        // handling writes, so the first stored cookie is the session one.
        PreferenceStore store = new PreferenceStore(App.Companion.getContext(), AppConstants.INSTANCE.getAppName());
        assertTrue(store.getCookies().iterator().next().startsWith("SESSION="));

        // The stored cookie goes back on the next request, so the server knows who comments.
        api.insertComment(new PoiSubmission(1003L, 5, "عالی", new ArrayList<>(), 103)).blockingFirst();
        JsonObject comment = last(server.comments(1003));
        assertEquals("عالی", comment.get("comment").getAsString());
        assertEquals("علی رضایی", comment.get("user").getAsString());
        // Headers and bodies (api key, cookie, password) stay out of the log of a build that is not debuggable.
        assertTrue(ShadowLog.getLogsForTag("HttpLogging").isEmpty());
    }

    @Test
    public void errorAnswersReachTheErrorListener() {
        List<String> calls = new ArrayList<>();
        // Only three callbacks are overridden, and each appends a tag, so the assertions can check
        // which one fired and in what order.
        NetworkErrorListener listener = new NetworkErrorListener() {
            @Override public void onWrongPassword(String message) { calls.add("wrongPassword"); }
            @Override public void onCaptchaRequired(String message) { calls.add("captcha"); }
            @Override public void onConnectionError() { calls.add("connection"); }
        };
        // A login with the wrong password fails; failure extracts its error, and the handler must
        // route it to onWrongPassword.
        new NetworkErrorHandler(failure(api.login(new LoginRequest("09120000001", "nope", "", "", 21, 3))), listener);
        assertEquals("wrongPassword", calls.get(0));
        // A Gson parse error carries no HTTP answer, and the handler reports it as a connection
        // failure.
        new NetworkErrorHandler(new com.google.gson.JsonSyntaxException("not a login answer"), listener);
        assertEquals("connection", calls.get(1));

        // With the server gone, the categories request fails while connecting, and the last
        // recorded callback must again be the connection one.
        server.stop();
        new NetworkErrorHandler(failure(api.fetchCategories()), listener);
        assertEquals("connection", calls.get(calls.size() - 1));
    }

    /**
     * Subscribes through a TestObserver, waits at most ten seconds for termination and returns the
     * first error. A request that completes without error leaves the list empty, and get(0) then
     * throws.
     */
    private static Throwable failure(Observable<?> request) {
        return request.test().awaitDone(10, TimeUnit.SECONDS).errors().get(0);
    }

    /**
     * Throws on an empty list, so a comment that was never stored fails the test at this call.
     */
    private static JsonObject last(List<JsonObject> list) {
        return list.get(list.size() - 1);
    }
}
