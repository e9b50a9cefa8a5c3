/*
 * Builds PlaceInfoRepositoryImpl objects for Dagger. The constructor stores a members injector and
 * two providers. Each get() pulls an ApiService and a CookieStorage from the providers, builds the
 * repository with them, then runs the members injector over it before returning it. create is the
 * static entry point that wraps the constructor.
 */
package ir.norsaria.app.place_info.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.cookie.CookieStorage;

import javax.inject.Provider;

public final class PlaceInfoRepositoryFactory implements Factory {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final MembersInjector<PlaceInfoRepositoryImpl> membersInjector;
    private final Provider<ApiService> apiHelperProvider;
    private final Provider<CookieStorage> preferenceHelperProvider;

    public PlaceInfoRepositoryFactory(MembersInjector<PlaceInfoRepositoryImpl> membersInjector, Provider<ApiService> apiHelperProvider, Provider<CookieStorage> preferenceHelperProvider) {
        // assertionsOff is always true, so none of these checks throws and a null argument is
        // stored as-is. A null provider then fails with a NullPointerException only when
        // newInstance calls get() on it.
        if (!assertionsOff && membersInjector == null) {
            throw new AssertionError();
        } else {
            this.membersInjector = membersInjector;
            if (!assertionsOff && apiHelperProvider == null) {
                throw new AssertionError();
            } else {
                this.apiHelperProvider = apiHelperProvider;
                if (!assertionsOff && preferenceHelperProvider == null) {
                    throw new AssertionError();
                } else {
                    this.preferenceHelperProvider = preferenceHelperProvider;
                }
            }
        }
    }

    public static Factory<PlaceInfoRepositoryImpl> create(MembersInjector<PlaceInfoRepositoryImpl> membersInjector, Provider<ApiService> apiHelperProvider, Provider<CookieStorage> preferenceHelperProvider) {
        return new PlaceInfoRepositoryFactory(membersInjector, apiHelperProvider, preferenceHelperProvider);
    }

    public PlaceInfoRepositoryImpl newInstance() {
        // Providers are asked again on every call. Members are injected after construction, so
        // injected fields are still unset inside the constructor.
        return MembersInjectors.injectMembers(this.membersInjector, new PlaceInfoRepositoryImpl(this.apiHelperProvider.get(), this.preferenceHelperProvider.get()));
    }

    @Override
    public Object get() {
        return newInstance();
    }
}
