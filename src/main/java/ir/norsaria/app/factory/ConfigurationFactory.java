package ir.norsaria.app.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigurationFactory implements Factory<b.b.b.a_2> {
    private static final boolean $assertionsOff;

    static {
        $assertionsOff = true;
    }

    private final AppModule module;

    /**
     * The null check never fires because $assertionsOff is always true.
     */
    public ConfigurationFactory(AppModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    public static Factory<b.b.b.a_2> create(AppModule module) {
        return new ConfigurationFactory(module);
    }

    @Override
    public b.b.b.a_2 get() {
        return provideConfiguration();
    }

    /**
     * Each call asks the module anew; a null result throws NullPointerException with the message
     * below.
     */
    public b.b.b.a_2 provideConfiguration() {
        return Preconditions.checkNotNull(this.module.provideConfiguration(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
