/*
 * Supplies the login presenter to dependency injection under its LoginContract type. On each
 * request it takes a LoginPresenter from the provider and passes it through
 * LoginModule.asPresenter. It mirrors LoginInteractorFactory, which supplies the LoginDataSource
 * that the presenter is typed over.
 */
package ir.norsaria.app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.presenter.LoginContract;
import ir.norsaria.app.login.presenter.LoginPresenter;
import ir.norsaria.app.login.view.LoginView;

/**
 * Supplies the login presenter as a LoginContract. get() delegates to providePresenter.
 */
public final class LoginPresenterFactory implements Factory {
    /**
     * Always true, so the constructor asserts never throw and a null module or provider is stored
     * as given.
     */
    private static final boolean assertionsDisabled;
    private final LoginModule module;
    private final Provider<LoginPresenter<LoginView, LoginDataSource>> provider;

    /**
     * Throws NullPointerException with the message below when asPresenter yields null.
     */
    public LoginContract<LoginView, LoginDataSource> providePresenter() {
        // Each call pulls from the provider and goes through asPresenter.
        return Preconditions.checkNotNull(this.module.asPresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.providePresenter();
    }

    public static Factory<LoginContract<LoginView, LoginDataSource>> create(LoginModule module, Provider<LoginPresenter<LoginView, LoginDataSource>> provider) {
        return new LoginPresenterFactory(module, provider);
    }

    public LoginPresenterFactory(LoginModule module, Provider<LoginPresenter<LoginView, LoginDataSource>> provider) {
        assert assertionsDisabled || module != null;
        this.module = module;
        assert assertionsDisabled || provider != null;
        this.provider = provider;
    }

    static {
        assertionsDisabled = true;
    }
}
