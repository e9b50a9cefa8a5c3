/*
 * Dagger factory that supplies the MapInteractor binding. On each get() call it pulls a
 * MainInteractor from its provider and routes it through MapModule.provideMainInteractor. It then
 * refuses a null result.
 */
package ir.norsaria.app.map;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.map.interactor.MainInteractor;
import ir.norsaria.app.map.interactor.MapInteractor;

import javax.inject.Provider;

public final class MapModule_ProvideMainInteractorFactory implements Factory<MapInteractor> {
  /**
   * Set to true in the static block, so the constructor's null checks are skipped and null
   * arguments are stored as they are. A null then fails only later, when get() dereferences it.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final MapModule module;
  private final Provider<MainInteractor> provider;

  public MapModule_ProvideMainInteractorFactory(
      MapModule module, Provider<MainInteractor> provider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  public static Factory<MapInteractor> create(
      MapModule module, Provider<MainInteractor> provider) {
    return new MapModule_ProvideMainInteractorFactory(module, provider);
  }

  @Override
  public MapInteractor get() {
    // The call order is provider first, then the module, then the null check. Dagger's
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideMainInteractor(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
