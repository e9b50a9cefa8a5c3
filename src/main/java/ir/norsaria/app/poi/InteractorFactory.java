package ir.norsaria.app.poi;

import a.b.g_2;

import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.interactor.PoiInteractorImpl;

/**
 * Supplies PoiInteractor by passing each PoiInteractorImpl from the provider through
 * PoiCasts.asInteractor.
 */
public final class InteractorFactory implements a.b.c_2<PoiInteractor> {
  private static final boolean $assertionsDisabled;

  private final PoiCasts casts;

  private final javax.a.a_2<PoiInteractorImpl> interactorProvider;

  public InteractorFactory(
      PoiCasts casts, javax.a.a_2<PoiInteractorImpl> interactorProvider) {
    // $assertionsDisabled is always true, so these checks never throw and a null argument is
    // stored as given.
    if (!$assertionsDisabled && casts == null) {
      throw new AssertionError();
    }
    this.casts = casts;
    if (!$assertionsDisabled && interactorProvider == null) {
      throw new AssertionError();
    }
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PoiInteractor b() {
    // The provider is asked again on every call, so instance sharing depends only on that
    // provider.
    return g_2.a(
        casts.asInteractor(interactorProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static a.b.c_2<PoiInteractor> create(
      PoiCasts casts, javax.a.a_2<PoiInteractorImpl> interactorProvider) {
    return new InteractorFactory(casts, interactorProvider);
  }

  /** Proxies {@link PoiCasts#asInteractor(PoiInteractorImpl)}. */
  public PoiInteractor provideInteractor() {
    return g_2.a(
        casts.asInteractor(interactorProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  static {
    $assertionsDisabled = true;
  }
}
