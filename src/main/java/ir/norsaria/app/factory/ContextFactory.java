/*
 * Dagger factory that turns the injected Application into a Context through
 * AppModule.provideContext. Each get() reads the Application provider, passes the value to the
 * module and rejects a null result with a NullPointerException.
 */
package ir.norsaria.app.factory;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
    private static final boolean $assertionsOff;

    static {
        // With this flag true, the null checks for module and provider are skipped and the
        // constructor only assigns the fields.
        $assertionsOff = true;
    }

    private final AppModule module;
    private final Provider<Application> provider;

    public ContextFactory(AppModule module, Provider<Application> provider) {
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

    public static Factory<Context> create(AppModule module, Provider<Application> provider) {
        return new ContextFactory(module, provider);
    }

    @Override
    public Context get() {
        return provideContext();
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(this.module.provideContext(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
