/*
 * Dagger factory that exposes the ApiServiceImpl from its provider as the ApiService interface
 * through AppModule.provideRepository. Each get() reads the provider, passes the implementation to
 * the module, and throws a NullPointerException if the module returns null.
 */
package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.ApiServiceImpl;
import javax.inject.Provider;

public final class RepositoryFactory implements Factory<ApiService> {
    private static final boolean $assertionsOff;
    static {
        // Set to true, so neither constructor null check fires and both fields are stored as
        // given.
        $assertionsOff = true;
    }

    private final AppModule module;
    private final Provider<ApiServiceImpl> provider;

    public RepositoryFactory(AppModule module, Provider<ApiServiceImpl> provider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!$assertionsOff && provider == null) {
                throw new AssertionError();
            } else {
                this.provider = provider;
            }
        }
    }

    public static Factory<ApiService> create(AppModule module, Provider<ApiServiceImpl> provider) {
        return new RepositoryFactory(module, provider);
    }

    @Override
    public ApiService get() {
        return provideRepository();
    }

    public ApiService provideRepository() {
        // The provider is read on each call, so any scoping of the implementation depends on that
        // provider.
        return Preconditions.checkNotNull(this.module.provideRepository(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
