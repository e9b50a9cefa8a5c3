/*
 * Dagger factory for ApiHeaders.ProtectedHeader. Each get() pulls a String from the first provider
 * and a CookieStorage from the second, passes both to AppModule.provideCallback, and rejects a
 * null result with a NullPointerException carrying Dagger's message. Nothing is cached here, so
 * every call reads both providers again and builds a new value through the module.
 */
package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CallbackFactory implements Factory<ir.norsaria.app.network.ApiHeaders.ProtectedHeader> {
    private static final boolean $assertionsOff;

    static {
        // Always true, so the nested null checks in the constructor reduce to plain field
        // assignments.
        $assertionsOff = true;
    }

    private final AppModule module;
    private final Provider<String> provider;
    private final Provider<ir.norsaria.app.network.cookie.CookieStorage> secondProvider;

    public CallbackFactory(AppModule module, Provider<String> provider, Provider<ir.norsaria.app.network.cookie.CookieStorage> secondProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
            if (!$assertionsOff && provider == null) {
                throw new AssertionError();
            } else {
                this.provider = provider;
                if (!$assertionsOff && secondProvider == null) {
                    throw new AssertionError();
                } else {
                    this.secondProvider = secondProvider;
                }
            }
        }
    }

    public static Factory<ir.norsaria.app.network.ApiHeaders.ProtectedHeader> create(AppModule module, Provider<String> provider, Provider<ir.norsaria.app.network.cookie.CookieStorage> secondProvider) {
        return new CallbackFactory(module, provider, secondProvider);
    }

    @Override
    public ir.norsaria.app.network.ApiHeaders.ProtectedHeader get() {
        return provideCallback();
    }

    public ir.norsaria.app.network.ApiHeaders.ProtectedHeader provideCallback() {
        // Java evaluates arguments left to right, so the String provider is asked before the
        // CookieStorage provider.
        return Preconditions.checkNotNull(this.module.provideCallback(this.provider.get(), this.secondProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
