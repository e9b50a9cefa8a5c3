/*
 * Builds PoiInteractorImpl instances. Each get() or createInteractor() call asks apiHelperProvider
 * for an ApiService and preferenceHelperProvider for a CookieStorage, and constructs the
 * interactor with them in that order. It then runs membersInjector on the new object through
 * MembersInjectors.injectMembers before returning it. The three dependencies are fixed at
 * construction, and create() is the static entry point.
 */
package ir.norsaria.app.poi.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.cookie.CookieStorage;

import javax.inject.Provider;

public final class PoiInteractorFactory implements Factory<PoiInteractorImpl> {
  /**
   * Fixed at true in the static block, so none of the constructor's null assertions execute.
   */
  private static final boolean $assertionsDisabled;

  private final MembersInjector<PoiInteractorImpl> membersInjector;

  private final Provider<ApiService> apiHelperProvider;

  /**
   * Supplies the CookieStorage passed as the second PoiInteractorImpl constructor argument;
   * PoiInteractorImpl then gives it to AppDataManager first, ahead of the ApiService.
   */
  private final Provider<CookieStorage> preferenceHelperProvider;

  public PoiInteractorFactory(
      MembersInjector<PoiInteractorImpl> membersInjector,
      Provider<ApiService> apiHelperProvider,
      Provider<CookieStorage> preferenceHelperProvider) {
    if (!$assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsDisabled && apiHelperProvider == null) {
      throw new AssertionError();
    }
    this.apiHelperProvider = apiHelperProvider;
    if (!$assertionsDisabled && preferenceHelperProvider == null) {
      throw new AssertionError();
    }
    this.preferenceHelperProvider = preferenceHelperProvider;
  }

  @Override
  public PoiInteractorImpl get() {
    // The instance is constructed first and only then passed along with membersInjector. get() and
    // createInteractor() share this body and must stay identical.
    return MembersInjectors.injectMembers(
        membersInjector,
        new PoiInteractorImpl(apiHelperProvider.get(), preferenceHelperProvider.get()));
  }

  /**
   * Equivalent to calling the constructor, but returns the Factory interface so callers need not
   * name the concrete class.
   */
  public static Factory<PoiInteractorImpl> create(
      MembersInjector<PoiInteractorImpl> membersInjector,
      Provider<ApiService> apiHelperProvider,
      Provider<CookieStorage> preferenceHelperProvider) {
    return new PoiInteractorFactory(membersInjector, apiHelperProvider, preferenceHelperProvider);
  }

  /** Creates a new instance of {@link PoiInteractorImpl}. */
  public PoiInteractorImpl createInteractor() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new PoiInteractorImpl(apiHelperProvider.get(), preferenceHelperProvider.get()));
  }

  static {
    $assertionsDisabled = true;
  }
}
