package ir.norsaria.app.login;

import a.b.g_2;

import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.presenter.LoginContract;
import ir.norsaria.app.login.presenter.LoginPresenter;
import ir.norsaria.app.login.view.LoginView;

/**
 * Supplies the login presenter as a LoginContract. b() delegates to providePresenter.
 */
public final class LoginPresenterFactory implements a.b.c_2 {
    private static final boolean assertionsDisabled;
    private final LoginModule module;
    private final javax.a.a_2<LoginPresenter<LoginView, LoginDataSource>> provider;

    public LoginContract<LoginView, LoginDataSource> providePresenter() {
        // Each call pulls from the provider and goes through asPresenter. The cast restores the
        // generic type on the value g_2.a hands back.
        return (LoginContract<LoginView, LoginDataSource>) g_2.a(this.module.asPresenter(this.provider.b()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return this.providePresenter();
    }

    public static a.b.c_2<LoginContract<LoginView, LoginDataSource>> create(LoginModule module, javax.a.a_2<LoginPresenter<LoginView, LoginDataSource>> provider) {
        return new LoginPresenterFactory(module, provider);
    }

    public LoginPresenterFactory(LoginModule module, javax.a.a_2<LoginPresenter<LoginView, LoginDataSource>> provider) {
        // assertionsDisabled is fixed at true, so these asserts always pass and a null module or
        // provider is not caught here.
        assert assertionsDisabled || module != null;
        this.module = module;
        assert assertionsDisabled || provider != null;
        this.provider = provider;
    }

    static {
        assertionsDisabled = true;
    }
}
