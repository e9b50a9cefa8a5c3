/*
 * Builds a new ApiServiceImpl on each get() call, asking the injected provider for an ApiHeaders
 * instance every time. The static create() gives the same result as calling the constructor.
 */
package ir.norsaria.app.network;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApiServiceFactory implements Factory<ApiServiceImpl> {
    private static final boolean $assertionsDisabled = true;
    private final Provider<ApiHeaders> apiHeaderProvider;

    public ApiServiceFactory(Provider<ApiHeaders> apiHeaderProvider) {
        if ($assertionsDisabled || apiHeaderProvider != null) {
            this.apiHeaderProvider = apiHeaderProvider;
            return;
        }
        throw new AssertionError();
    }

    public ApiServiceImpl get() {
        // No instance is cached, so two get() calls yield two services, each holding whatever
        // headers the provider returned at that moment.
        return new ApiServiceImpl(this.apiHeaderProvider.get());
    }

    public static Factory<ApiServiceImpl> create(Provider<ApiHeaders> apiHeaderProvider) {
        return new ApiServiceFactory(apiHeaderProvider);
    }

}
