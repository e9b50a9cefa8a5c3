/*
 * Dagger factory for SchedulerComposer. Each get() calls AppModule.providePreferences afresh and
 * fails with a NullPointerException if the module returns null.
 */
package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.norsaria.app.util.SchedulerComposer;

public final class PreferencesFactory implements Factory<SchedulerComposer> {
    private static final boolean $assertionsOff;

    static {
        // Always true, so the null check in the constructor is skipped and the module is assigned
        // as passed.
        $assertionsOff = true;
    }

    private final AppModule module;

    public PreferencesFactory(AppModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<SchedulerComposer> create(AppModule module) {
        return new PreferencesFactory(module);
    }

    @Override
    public SchedulerComposer get() {
        return providePreferences();
    }

    public SchedulerComposer providePreferences() {
        return Preconditions.checkNotNull(this.module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
