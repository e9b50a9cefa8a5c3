/*
 * Dagger factory that supplies the app name string from AppModule, calling provideAppName() again
 * on every get() and throwing a NullPointerException if the module returns null.
 */
package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppNameFactory implements Factory<String> {
    private static final boolean $assertionsOff;
    static {
        // The flag is set to true here, so the constructor's null check never throws and the
        // module is stored as given.
        $assertionsOff = true;
    }

    private final AppModule module;

    public AppNameFactory(AppModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<String> create(AppModule module) {
        return new AppNameFactory(module);
    }

    @Override
    public String get() {
        return provideAppName();
    }

    public String provideAppName() {
        return Preconditions.checkNotNull(this.module.provideAppName(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
