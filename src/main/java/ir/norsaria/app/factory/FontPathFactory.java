/*
 * Dagger factory that supplies the font path string from AppModule, calling provideFontPath() on
 * each get() and throwing a NullPointerException if the module returns null.
 */
package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FontPathFactory implements Factory<String> {
    private static final boolean $assertionsOff;
    static {
        // Set to true, so the constructor's null check never throws and the module is stored as
        // given.
        $assertionsOff = true;
    }

    private final AppModule module;

    public FontPathFactory(AppModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<String> create(AppModule module) {
        return new FontPathFactory(module);
    }

    @Override
    public String get() {
        return provideFontPath();
    }

    public String provideFontPath() {
        return Preconditions.checkNotNull(this.module.provideFontPath(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
