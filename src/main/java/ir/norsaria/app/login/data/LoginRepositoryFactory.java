package ir.norsaria.app.login.data;

import a.b.f_2;

import ir.norsaria.app.network.cookie.CookieStorage;
import ir.norsaria.app.network.ApiService;

/**
 * Each b() call builds a new LoginRepository from the two providers, then hands it to f_2.a along
 * with membersInjector.
 */
public final class LoginRepositoryFactory implements a.b.c_2 {
    private static final boolean assertionsDisabled;
    private final a.a_2<LoginRepository> membersInjector;
    private final javax.a.a_2<CookieStorage> preferenceHelper;
    private final javax.a.a_2<ApiService> apiHelper;

    public LoginRepository injectRepository() {
        // Both helpers are read from their providers before construction. The finished instance is
        // what f_2.a receives.
        return (LoginRepository)f_2.a(this.membersInjector, new LoginRepository(this.preferenceHelper.b(), this.apiHelper.b()));
    }

    @Override
    public Object b() {
        return this.injectRepository();
    }

    public static a.b.c_2<LoginRepository> create(a.a_2<LoginRepository> membersInjector, javax.a.a_2<CookieStorage> preferenceHelper, javax.a.a_2<ApiService> apiHelper) {
        return new LoginRepositoryFactory(membersInjector, preferenceHelper, apiHelper);
    }

    public LoginRepositoryFactory(a.a_2<LoginRepository> membersInjector, javax.a.a_2<CookieStorage> preferenceHelper, javax.a.a_2<ApiService> apiHelper) {
        // assertionsDisabled is fixed at true, so these asserts pass even for null arguments.
        assert assertionsDisabled || membersInjector != null;

        this.membersInjector = membersInjector;
        assert assertionsDisabled || preferenceHelper != null;

        this.preferenceHelper = preferenceHelper;
        assert assertionsDisabled || apiHelper != null;

        this.apiHelper = apiHelper;
    }

    static {
        assertionsDisabled = true;
    }
}
