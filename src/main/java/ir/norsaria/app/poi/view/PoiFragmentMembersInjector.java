/*
 * Injects a PoiFragment's presenter field, pulling a PoiPresenter from the provider each time
 * injectMembers runs; create() is the static entry point.
 */
package ir.norsaria.app.poi.view;

import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.presenter.PoiPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoiFragmentMembersInjector implements MembersInjector<PoiFragment> {
  /**
   * Fixed at true in the static block, so the provider null assertion is skipped.
   */
  private static final boolean $assertionsDisabled;

  private final Provider<PoiPresenter<PoiView, PoiInteractor>> presenterProvider;

  public PoiFragmentMembersInjector(
      Provider<PoiPresenter<PoiView, PoiInteractor>> presenterProvider) {
    if (!$assertionsDisabled && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PoiFragment> create(
      Provider<PoiPresenter<PoiView, PoiInteractor>> presenterProvider) {
    return new PoiFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PoiFragment instance) {
    // A null fragment fails at once with a NullPointerException; unlike the constructor's
    // assertion, this check does not depend on the flag.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  static {
    $assertionsDisabled = true;
  }
}
