/*
 * Dagger factory for MainInteractor that builds a fresh instance on every get() call. It fetches
 * the cookie storage and API service from their providers, passes them to the constructor, and
 * then runs the members injector on the new object.
 */
package ir.norsaria.app.map.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.cookie.CookieStorage;

import javax.inject.Provider;

public final class MainInteractorFactory implements Factory<MainInteractor> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  /**
   * Runs after construction to fill any injectable fields or methods that the constructor does not
   * set.
   */
  private final MembersInjector<MainInteractor> membersInjector;
  private final Provider<CookieStorage> preferenceHelper;
  private final Provider<ApiService> apiHelper;

  /**
   * With assertions hard-wired off, none of these checks run, so null providers surface only as
   * exceptions in get().
   */
  public MainInteractorFactory(MembersInjector<MainInteractor> membersInjector, Provider<CookieStorage> preferenceHelper, Provider<ApiService> apiHelper) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff && preferenceHelper == null) {
      throw new AssertionError();
    }
    this.preferenceHelper = preferenceHelper;
    if (!assertionsOff && apiHelper == null) {
      throw new AssertionError();
    }
    this.apiHelper = apiHelper;
  }

  public static Factory<MainInteractor> create(MembersInjector<MainInteractor> membersInjector, Provider<CookieStorage> preferenceHelper, Provider<ApiService> apiHelper) {
    return new MainInteractorFactory(membersInjector, preferenceHelper, apiHelper);
  }

  @Override
  public MainInteractor get() {
    // Construction must come before member injection, because injectMembers operates on the
    // finished instance and returns that same object.
    return MembersInjectors.injectMembers(membersInjector, new MainInteractor(preferenceHelper.get(), apiHelper.get()));
  }
}
