/*
 * Supplies the PoiPresenter<PoiView, PoiInteractor> binding: get() takes a PoiPresenterImpl from
 * the injected provider and hands it to PoiCasts.asPresenter, which returns it typed as the
 * interface. A null result makes it throw. Both dependencies are fixed in the constructor, and
 * create() is the static way to build one.
 */
package ir.norsaria.app.poi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.presenter.PoiPresenter;
import ir.norsaria.app.poi.presenter.PoiPresenterImpl;
import ir.norsaria.app.poi.view.PoiView;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<PoiPresenter<PoiView, PoiInteractor>> {
  /**
   * Set to true in the static block below, so the constructor's null assertions are skipped and
   * null dependencies are accepted without error.
   */
  private static final boolean $assertionsDisabled;

  private final PoiCasts casts;

  private final Provider<PoiPresenterImpl<PoiView, PoiInteractor>> presenterProvider;

  public PresenterFactory(
      PoiCasts casts,
      Provider<PoiPresenterImpl<PoiView, PoiInteractor>> presenterProvider) {
    if (!$assertionsDisabled && casts == null) {
      throw new AssertionError();
    }
    this.casts = casts;
    if (!$assertionsDisabled && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  @Override
  public PoiPresenter<PoiView, PoiInteractor> get() {
    // get() and providePresenter() share this body, and each call asks presenterProvider again.
    // Whether two calls yield the same presenter therefore depends on how that provider is scoped.
    return Preconditions.checkNotNull(
        casts.asPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PoiPresenter<PoiView, PoiInteractor>> create(
      PoiCasts casts,
      Provider<PoiPresenterImpl<PoiView, PoiInteractor>> presenterProvider) {
    return new PresenterFactory(casts, presenterProvider);
  }

  /** Proxies {@link PoiCasts#asPresenter(PoiPresenterImpl)}. */
  public PoiPresenter<PoiView, PoiInteractor> providePresenter() {
    return Preconditions.checkNotNull(
        casts.asPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  static {
    $assertionsDisabled = true;
  }
}
