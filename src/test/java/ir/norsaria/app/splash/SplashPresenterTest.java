/*
 * Runs the start-up flow for real, with SplashPresenter over SplashInteractor and ApiServiceImpl
 * talking to a local ApiServer, and records each view call as a string in calls. Rx io and
 * main-thread schedulers are replaced by trampoline, so every request and its view calls finish
 * before retryAppConfig or retryPendingRequests returns and the tests can read calls right away.
 * server.setConfig chooses which config the next request gets.
 */
package ir.norsaria.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ir.norsaria.app.App;
import ir.norsaria.app.network.ApiHeaders;
import ir.norsaria.app.network.ApiServiceImpl;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.network.interceptor.ServerRedirectInterceptor;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.splash.interactor.SplashInteractor;
import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.presenter.SplashPresenter;
import ir.norsaria.app.splash.view.SplashView;
import ir.norsaria.app.trip.response.AppConfig;
import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.stub.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up flow through SplashPresenter, its interactor and the API client against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {
    private ApiServer server;
    private SplashPresenter<SplashView, SplashMvpInteractor> presenter;
    /**
     * View calls in the order they happened; tests read the last entry to see where the flow
     * ended.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Trampoline runs work at once on the calling thread; both handlers are reset in tearDown
        // so other tests get the real schedulers back.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = ApiServer.start();
        // Set before the API client is built, so all its requests go to this server.
        System.setProperty(ServerRedirectInterceptor.PROPERTY, server.baseUrl());
        ApiServiceImpl api = new ApiServiceImpl(new ApiHeaders(new ApiHeaders.PublicHeader("test-key"),
                new ApiHeaders.ProtectedHeader("test-key", null, null)));
        // Uses its own preference file name, so what this flow stores is kept apart from other
        // preferences.
        SplashInteractor interactor = new SplashInteractor(App.Companion.getContext(),
                new PreferenceStore(App.Companion.getContext(), "splash-test"), api);
        presenter = new SplashPresenter<>(interactor, new SchedulerComposer(), new CompositeDisposable());
        presenter.setView(new RecordingView());
    }

    @After
    public void tearDown() {
        System.clearProperty(ServerRedirectInterceptor.PROPERTY);
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void anUpdateConfigShowsTheDialogWithItsForceFlagInsteadOfCategories() {
        server.setConfig("update");
        presenter.retryAppConfig();
        server.setConfig("forced update");
        // Each retry fetches the config again; one update is optional and one forced, so two
        // dialogs are expected, one per force flag.
        presenter.retryAppConfig();

        assertEquals(2, calls.stream().filter(c -> c.startsWith("dialog")).count());
        assertTrue(calls.contains("dialog force=false"));
        assertTrue(calls.contains("dialog force=true"));
        // While an update is offered, the main screen is never opened.
        assertFalse(calls.contains("main"));
    }

    @Test
    public void noUpdateStoresTheCategoriesWithMoreAtTheEndAndOpensTheMainScreen() {
        server.setConfig("no update");
        presenter.retryAppConfig();

        List<PoiCategory> categories = App.Companion.getCategoryHolder().getCategories();
        assertTrue(categories.size() > 1);
        // The extra category with id -1 and icon "more" is appended after the ones from the
        // config, so it is the last one.
        PoiCategory more = categories.get(categories.size() - 1);
        assertEquals(Integer.valueOf(-1), more.getId());
        assertEquals("more", more.getIcon());
        // Opening the main screen is the last call after the categories are stored.
        assertEquals("main", calls.get(calls.size() - 1));
    }

    @Test
    public void aRequestThatFailedOnTheNetworkGoesOnWhenRetried() {
        // baseUrl ends with the port after its last colon; it is kept so the server can come back
        // on the same address the client is set to.
        int port = Integer.parseInt(server.baseUrl().substring(server.baseUrl().lastIndexOf(':') + 1));
        server.stop();
        // With the server down the request fails and the view is asked to show a retry, with no
        // main screen.
        presenter.retryAppConfig();
        assertEquals("retry", calls.get(calls.size() - 1));
        assertFalse(calls.contains("main"));

        server = ApiServer.start(port);
        // The same failed request is sent again to the restarted server and this time ends in the
        // main screen.
        presenter.retryPendingRequests();
        assertEquals("main", calls.get(calls.size() - 1));
    }

    /**
     * Inner class, so it writes to the test's calls list; the progress calls are not recorded.
     */
    private final class RecordingView implements SplashView {
        @Override public void showLoading() { calls.add("loading"); }
        @Override public void hideLoading(String message) { calls.add("hide"); }
        @Override public void showConfigDialog(AppConfig config, boolean forceUpdate) { calls.add("dialog force=" + forceUpdate); }
        @Override public void showRetry() { calls.add("retry"); }
        @Override public void openMainActivity() { calls.add("main"); }
        @Override public void hideProgress(String str) { }
        @Override public void showProgress() { }
    }
}
