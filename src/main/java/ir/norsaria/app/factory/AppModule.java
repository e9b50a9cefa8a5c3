/*
 * Provider methods for a dependency graph. Most widen an argument to the type callers ask for, a
 * few return a constant or a new object, and provideCallback combines the API key with the stored
 * user id and cookie into the protected header.
 */
package ir.norsaria.app.factory;

import android.app.Application;
import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import ir.norsaria.app.network.ApiHeaders;
import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.ApiServiceImpl;
import ir.norsaria.app.network.cookie.CookieStorage;
import ir.norsaria.app.network.cookie.PreferenceStore;
import ir.norsaria.app.util.AppConstants;
import ir.norsaria.app.util.SchedulerComposer;

/**
 * Application-wide values and bindings behind the factories in this package.
 */
public final class AppModule {
    /**
     * Sent as the api_key header of every API request.
     */
    private static final String API_KEY = "norsaria-android";

    /**
     * The preferences file of the cookie store, the same file the interceptors and the login
     * checks read.
     */
    public String provideAppName() {
        return AppConstants.INSTANCE.getAppName();
    }

    /**
     * What the component feeds to the public and protected API headers: the API key.
     */
    public String provideFontPath() {
        return API_KEY;
    }

    public Context provideContext(Application application) {
        return application;
    }

    public CookieStorage provideConfigSource(PreferenceStore store) {
        // The store is passed through, so anyone asking for CookieStorage gets the supplied
        // PreferenceStore instance.
        return store;
    }

    public ApiHeaders.ProtectedHeader provideCallback(String apiKey, CookieStorage storage) {
        // The user id and cookie string are read once, when this runs. A header already built does
        // not pick up a later login or cookie change.
        return new ApiHeaders.ProtectedHeader(apiKey, storage.getUserId(), storage.getCookieString());
    }

    public ApiService provideRepository(ApiServiceImpl apiService) {
        return apiService;
    }

    public SchedulerComposer providePreferences() {
        // Each call returns a new instance. Callers that need one shared object must keep the same
        // reference.
        return new SchedulerComposer();
    }

    public CompositeDisposable provideConfiguration() {
        // Each call returns a new, empty container.
        return new CompositeDisposable();
    }
}
