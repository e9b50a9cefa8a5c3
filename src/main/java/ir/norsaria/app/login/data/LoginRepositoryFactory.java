/*
 * Builds a LoginRepository for dependency injection. It reads a CookieStorage and an ApiService
 * from their providers, constructs the repository with them, then lets the members injector fill
 * any injectable fields before returning it.
 */
package ir.norsaria.app.login.data;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import ir.norsaria.app.network.cookie.CookieStorage;
import ir.norsaria.app.network.ApiService;

/**
 * Each get() call builds a new LoginRepository from the two providers, then hands it to
 * MembersInjectors.injectMembers along with membersInjector.
 */
public final class LoginRepositoryFactory implements Factory {
    private static final boolean assertionsDisabled;
    /**
     * Runs after construction, so injected fields are not yet set while the LoginRepository
     * constructor executes.
     */
    private final MembersInjector<LoginRepository> membersInjector;
    /**
     * Supplies the first constructor argument; the second comes from apiHelper.
     */
    private final Provider<CookieStorage> preferenceHelper;
    private final Provider<ApiService> apiHelper;

    public LoginRepository injectRepository() {
        // Both helpers are read from their providers before construction. The finished instance is
        // what MembersInjectors.injectMembers receives.
        return MembersInjectors.injectMembers(this.membersInjector, new LoginRepository(this.preferenceHelper.get(), this.apiHelper.get()));
    }

    @Override
    public Object get() {
        return this.injectRepository();
    }

    public static Factory<LoginRepository> create(MembersInjector<LoginRepository> membersInjector, Provider<CookieStorage> preferenceHelper, Provider<ApiService> apiHelper) {
        return new LoginRepositoryFactory(membersInjector, preferenceHelper, apiHelper);
    }

    public LoginRepositoryFactory(MembersInjector<LoginRepository> membersInjector, Provider<CookieStorage> preferenceHelper, Provider<ApiService> apiHelper) {
        assert assertionsDisabled || membersInjector != null;

        this.membersInjector = membersInjector;
        assert assertionsDisabled || preferenceHelper != null;

        this.preferenceHelper = preferenceHelper;
        assert assertionsDisabled || apiHelper != null;

        this.apiHelper = apiHelper;
    }

    static {
        // True, so every constructor assert passes and null arguments are stored without error.
        assertionsDisabled = true;
    }
}
