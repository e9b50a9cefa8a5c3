/*
 * Dagger factory that builds ApiHeaders from two providers. Each get call asks each provider once
 * and wraps the results in a new ApiHeaders, so no instance is kept here.
 */
package ir.norsaria.app.network;

import dagger.internal.Factory;

import ir.norsaria.app.network.ApiHeaders.ProtectedHeader;
import ir.norsaria.app.network.ApiHeaders.PublicHeader;

import javax.inject.Provider;

public final class ApiHeadersFactory implements Factory<ApiHeaders> {
    /**
     * Because this flag is always true, the constructor's null checks never throw and null
     * providers are stored as given.
     */
    private static final boolean assertionsDisabled = true;
    private final Provider<PublicHeader> publicHeaderProvider;
    private final Provider<ProtectedHeader> protectedHeaderProvider;

    public ApiHeadersFactory(Provider<PublicHeader> provider, Provider<ProtectedHeader> provider2) {
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.publicHeaderProvider = provider;
        if (assertionsDisabled || provider2 != null) {
            this.protectedHeaderProvider = provider2;
            return;
        }
        throw new AssertionError();
    }

    public static Factory<ApiHeaders> create(Provider<PublicHeader> provider, Provider<ProtectedHeader> provider2) {
        return new ApiHeadersFactory(provider, provider2);
    }

    @Override
    public ApiHeaders get() {
        // A null provider stored by the constructor fails here with a NullPointerException, not at
        // construction.
        return new ApiHeaders(publicHeaderProvider.get(), protectedHeaderProvider.get());
    }
}
