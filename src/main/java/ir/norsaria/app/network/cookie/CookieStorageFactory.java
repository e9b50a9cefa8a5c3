/*
 * Hands out a new PreferenceStore on each get(), taking a Context and a name string from the two
 * providers at that moment. No store is cached, so every call reads both providers again. The
 * static create method is a shortcut for the constructor.
 */
package ir.norsaria.app.network.cookie;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates PreferenceStore instances from the injected context and name providers.
 */
public final class CookieStorageFactory implements Factory<PreferenceStore> {
  private final Provider<Context> contextProvider;
  private final Provider<String> stringProvider;

  public CookieStorageFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<String> stringProvider) {  
    // Java assertions run only when enabled, so without them a null provider is kept and fails
    // with a NullPointerException at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
  }

  @Override
  public PreferenceStore get() {  
    return new PreferenceStore(
        contextProvider.get(),
        stringProvider.get());
  }

  public static Factory<PreferenceStore> create(
          javax.inject.Provider<Context> contextProvider,
          javax.inject.Provider<String> stringProvider) {  
    return new CookieStorageFactory(contextProvider, stringProvider);
  }
}
