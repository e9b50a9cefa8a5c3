/*
 * Dagger factory for CookieStorage. Each get() asks the PreferenceStore provider for an instance,
 * hands it to AppModule.provideConfigSource and returns the result, throwing a
 * NullPointerException if the module returns null. No instance is kept, so repeated calls go back
 * to the module each time.
 */
package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.norsaria.app.network.cookie.CookieStorage;
import javax.inject.Provider;

public final class ConfigSourceFactory implements Factory<CookieStorage> {
    private static final boolean $assertionsOff;

    static {
        // Set to true, so the constructor's null checks never fire and both arguments are stored
        // as passed.
        $assertionsOff = true;
    }

    private final AppModule module;
    private final Provider<ir.norsaria.app.network.cookie.PreferenceStore> provider;

    public ConfigSourceFactory(AppModule module, Provider<ir.norsaria.app.network.cookie.PreferenceStore> provider) {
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

    public static Factory<CookieStorage> create(AppModule module, Provider<ir.norsaria.app.network.cookie.PreferenceStore> provider) {
        return new ConfigSourceFactory(module, provider);
    }

    @Override
    public CookieStorage get() {
        return provideConfigSource();
    }

    public CookieStorage provideConfigSource() {
        return Preconditions.checkNotNull(this.module.provideConfigSource(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
