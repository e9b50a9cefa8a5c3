/*
 * Dagger factory that supplies an RxJava CompositeDisposable from AppModule.provideConfiguration,
 * calling the module on every get() and rejecting a null return with a NullPointerException.
 */
package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationFactory implements Factory<io.reactivex.disposables.CompositeDisposable> {
    private static final boolean $assertionsOff;

    static {
        // Always true, so a null module is stored without error and only fails later, when
        // provideConfiguration calls it.
        $assertionsOff = true;
    }

    private final AppModule module;

    public ConfigurationFactory(AppModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<io.reactivex.disposables.CompositeDisposable> create(AppModule module) {
        return new ConfigurationFactory(module);
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable get() {
        return provideConfiguration();
    }

    public io.reactivex.disposables.CompositeDisposable provideConfiguration() {
        return Preconditions.checkNotNull(this.module.provideConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
