package ir.norsaria.app.poi.interactor;

import a.b.f_2;

import ir.norsaria.app.network.ApiService;
import ir.norsaria.app.network.cookie.CookieStorage;

/**
 * Builds a fresh PoiInteractorImpl on every call and keeps no instance.
 */
public final class PoiInteractorFactory implements a.b.c_2<PoiInteractorImpl> {
  private static final boolean $assertionsDisabled;

  private final a.a_2<PoiInteractorImpl> membersInjector;

  private final javax.a.a_2<ApiService> apiHelperProvider;

  private final javax.a.a_2<CookieStorage> preferenceHelperProvider;

  public PoiInteractorFactory(
      a.a_2<PoiInteractorImpl> membersInjector,
      javax.a.a_2<ApiService> apiHelperProvider,
      javax.a.a_2<CookieStorage> preferenceHelperProvider) {
    // $assertionsDisabled is always true, so these three checks never throw and null providers are
    // stored.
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
  public PoiInteractorImpl b() {
    // The instance is constructed first and only then passed along with membersInjector. b() and
    // createInteractor() share this body and must stay identical.
    return f_2.a(
        membersInjector,
        new PoiInteractorImpl(apiHelperProvider.b(), preferenceHelperProvider.b()));
  }

  public static a.b.c_2<PoiInteractorImpl> create(
      a.a_2<PoiInteractorImpl> membersInjector,
      javax.a.a_2<ApiService> apiHelperProvider,
      javax.a.a_2<CookieStorage> preferenceHelperProvider) {
    return new PoiInteractorFactory(membersInjector, apiHelperProvider, preferenceHelperProvider);
  }

  /** Creates a new instance of {@link PoiInteractorImpl}. */
  public PoiInteractorImpl createInteractor() {
    return f_2.a(
        membersInjector,
        new PoiInteractorImpl(apiHelperProvider.b(), preferenceHelperProvider.b()));
  }

  static {
    $assertionsDisabled = true;
  }
}
