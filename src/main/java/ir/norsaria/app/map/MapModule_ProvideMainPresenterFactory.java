/*
 * Dagger factory that supplies the map presenter under its interface type. On each get() call it
 * takes a MapPresenterImpl from its provider and hands it to MapModule.provideMainPresenter. It
 * rejects a null result before returning it.
 */
package ir.norsaria.app.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.map.interactor.MapInteractor;
import ir.norsaria.app.map.presenter.MapPresenter;
import ir.norsaria.app.map.presenter.MapPresenterImpl;
import ir.norsaria.app.map.view.MapView2;

import javax.inject.Provider;

public final class MapModule_ProvideMainPresenterFactory implements Factory<MapPresenter<MapView2, MapInteractor>> {
  /**
   * Always true after static initialisation, so neither constructor check can throw. A null module
   * or provider is only detected when get() uses it.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final MapModule module;
  private final Provider<MapPresenterImpl<MapView2, MapInteractor>> provider;

  public MapModule_ProvideMainPresenterFactory(
      MapModule module, Provider<MapPresenterImpl<MapView2, MapInteractor>> provider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static Factory<MapPresenter<MapView2, MapInteractor>> create(
      MapModule module, Provider<MapPresenterImpl<MapView2, MapInteractor>> provider) {
    return new MapModule_ProvideMainPresenterFactory(module, provider);
  }

  @Override
  public MapPresenter<MapView2, MapInteractor> get() {
    // Whether each call yields a new presenter depends on the provider's scoping, since this
    // factory adds no caching. A null from the module raises a NullPointerException instead of
    // being returned.
    return Preconditions.checkNotNull(module.provideMainPresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
