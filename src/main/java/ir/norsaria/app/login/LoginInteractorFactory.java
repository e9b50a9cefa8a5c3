/*
 * Supplies LoginDataSource instances for dependency injection. On each request it reads a
 * LoginRepository from the provider and returns it through LoginModule.asInteractor. Nothing is
 * cached in this class, so whether instances are shared depends on the provider.
 */
package ir.norsaria.app.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.data.LoginRepository;

/**
 * Builds a LoginDataSource on each get() call by passing the repository provider's value through
 * LoginModule.asInteractor.
 */
public final class LoginInteractorFactory implements Factory {
    /**
     * The static block sets this to true, which short-circuits every constructor assert, so null
     * arguments are stored without complaint.
     */
    private static final boolean assertionsDisabled;
    private final LoginModule module;
    private final Provider<LoginRepository> provider;

    public LoginDataSource provideInteractor() {
        // Throws NullPointerException with this message if asInteractor returns null.
        return Preconditions.checkNotNull(this.module.asInteractor(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provideInteractor();
    }

    public static Factory<LoginDataSource> create(LoginModule module, Provider<LoginRepository> provider) {
        return new LoginInteractorFactory(module, provider);
    }

    public LoginInteractorFactory(LoginModule module, Provider<LoginRepository> provider) {
        assert assertionsDisabled || module != null;
        this.module = module;
        assert assertionsDisabled || provider != null;
        this.provider = provider;
    }

    static {
        assertionsDisabled = true;
    }
}
