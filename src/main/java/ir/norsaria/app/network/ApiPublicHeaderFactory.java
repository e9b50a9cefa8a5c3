/*
 * Dagger factory that wraps the String from its provider in a new PublicHeader on every get call.
 * With assertionsDisabled fixed at true, the constructor accepts a null provider, which only fails
 * once get runs.
 */
package ir.norsaria.app.network;

import dagger.internal.Factory;

import ir.norsaria.app.network.ApiHeaders.PublicHeader;

import javax.inject.Provider;

public final class ApiPublicHeaderFactory implements Factory<PublicHeader> {
    private static final boolean assertionsDisabled = true;
    private final Provider<String> apiKeyProvider;

    public ApiPublicHeaderFactory(Provider<String> provider) {
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.apiKeyProvider = provider;
    }

    public static Factory<PublicHeader> create(Provider<String> provider) {
        return new ApiPublicHeaderFactory(provider);
    }

    @Override
    public PublicHeader get() {
        return new PublicHeader(apiKeyProvider.get());
    }
}
