/*
 * Dagger factory for ProfileApi. It holds a members injector and three providers; get() asks each
 * provider once, builds the ProfileApi, then passes it to MembersInjectors.injectMembers, which
 * returns that same instance once injected. Nothing is cached, so every get() yields a new object
 * and asks all three providers again.
 */
package ir.norsaria.app.profile.data;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.cookie.CookieStorage;

import javax.inject.Provider;

/**
 * Each get() builds a new ProfileApi from the three providers and then runs members
 * injection on it.
 */
public final class ProfileApiFactory implements Factory<ProfileApi> {
  /**
   * Always true: the constructor's AssertionError checks are skipped, so null arguments are stored
   * and only fail when get() uses them.
   */
  private static final boolean assertionsOff = true;

  /**
   * Applied to every instance get() builds, after its constructor has finished.
   */
  private final MembersInjector<ProfileApi> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<CookieStorage> preferenceHelperProvider;

  private final Provider<ApiService> apiHelperProvider;

  public ProfileApiFactory(
      MembersInjector<ProfileApi> membersInjector,
      Provider<Context> contextProvider,
      Provider<CookieStorage> preferenceHelperProvider,
      Provider<ApiService> apiHelperProvider) {
    // Each check sits just before its own assignment, so with the flag off the first null argument
    // would stop construction before later fields were set.
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
    if (!assertionsOff && preferenceHelperProvider == null) {
      throw new AssertionError();
    }
    this.preferenceHelperProvider = preferenceHelperProvider;
    if (!assertionsOff && apiHelperProvider == null) {
      throw new AssertionError();
    }
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public ProfileApi get() {
    // Construction comes first and members injection second, so injected fields are not yet set
    // while the ProfileApi constructor runs. Argument order must match the constructor:
    // context, cookie storage, API service.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ProfileApi(
            contextProvider.get(),
            preferenceHelperProvider.get(),
            apiHelperProvider.get()));
  }

  /**
   * Static creation hook. The providers are stored here, not called.
   */
  public static Factory<ProfileApi> create(
      MembersInjector<ProfileApi> membersInjector,
      Provider<Context> contextProvider,
      Provider<CookieStorage> preferenceHelperProvider,
      Provider<ApiService> apiHelperProvider) {
    return new ProfileApiFactory(
        membersInjector, contextProvider, preferenceHelperProvider, apiHelperProvider);
  }
}
