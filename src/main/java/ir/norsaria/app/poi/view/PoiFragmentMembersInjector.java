package ir.norsaria.app.poi.view;

import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.presenter.PoiPresenter;

/**
 * Fills PoiFragment.presenter from the provider, which onCreateView, onResume and onDestroyView
 * all rely on.
 */
public final class PoiFragmentMembersInjector implements a.a_2<PoiFragment> {
  private static final boolean $assertionsDisabled;

  private final javax.a.a_2<PoiPresenter<PoiView, PoiInteractor>> presenterProvider;

  public PoiFragmentMembersInjector(
      javax.a.a_2<PoiPresenter<PoiView, PoiInteractor>> presenterProvider) {
    // $assertionsDisabled is always true, so a null provider is stored unchecked.
    if (!$assertionsDisabled && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<PoiFragment> create(
      javax.a.a_2<PoiPresenter<PoiView, PoiInteractor>> presenterProvider) {
    return new PoiFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void a(PoiFragment instance) {
    // A null fragment fails at once with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }

  static {
    $assertionsDisabled = true;
  }
}
