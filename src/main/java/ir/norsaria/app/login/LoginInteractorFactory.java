package ir.norsaria.app.login;

import a.b.g_2;

import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.data.LoginRepository;

/**
 * Builds a LoginDataSource on each b() call by passing the repository provider's value through
 * LoginModule.asInteractor.
 */
public final class LoginInteractorFactory implements a.b.c_2 {
    private static final boolean assertionsDisabled;
    private final LoginModule module;
    private final javax.a.a_2<LoginRepository> provider;

    public LoginDataSource provideInteractor() {
        // The repository is pulled from the provider on every call. Whether it is a new one
        // depends on that provider.
        return (LoginDataSource)g_2.a(this.module.asInteractor(this.provider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return this.provideInteractor();
    }

    public static a.b.c_2<LoginDataSource> create(LoginModule module, javax.a.a_2<LoginRepository> provider) {
        return new LoginInteractorFactory(module, provider);
    }

    public LoginInteractorFactory(LoginModule module, javax.a.a_2<LoginRepository> provider) {
        // assertionsDisabled is fixed at true, so these asserts always pass, even for null
        // arguments.
        assert assertionsDisabled || module != null;
        this.module = module;
        assert assertionsDisabled || provider != null;
        this.provider = provider;
    }

    static {
        assertionsDisabled = true;
    }
}
