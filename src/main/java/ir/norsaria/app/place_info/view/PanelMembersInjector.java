/*
 * Sets the presenter field of a PlaceInfoFragment: create wraps a provider in an injector, and
 * each injectMembers call asks that provider for a value and assigns it.
 */
package ir.norsaria.app.place_info.view;

import dagger.MembersInjector;

import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter;
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository;

import javax.inject.Provider;

public final class PanelMembersInjector implements MembersInjector<PlaceInfoFragment> {
  private final Provider<PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository>> provider;

  public PanelMembersInjector(Provider<PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository>> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(PlaceInfoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new value is taken from the provider on every call rather than cached here, so what each
    // fragment receives depends on the provider's own scoping.
    instance.presenter = provider.get();
  }

  public static MembersInjector<PlaceInfoFragment> create(
      Provider<PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository>> provider) {
    return new PanelMembersInjector(provider);
  }
}
