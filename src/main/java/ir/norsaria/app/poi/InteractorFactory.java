/*
 * Supplies the PoiInteractor binding: each get() takes a PoiInteractorImpl from the injected
 * provider, passes it through PoiCasts.asInteractor so it comes back typed as the interface, and
 * throws if the result is null. The casts helper and provider are set once in the constructor, and
 * create() is the static way to build the factory.
 */
package ir.norsaria.app.poi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.interactor.PoiInteractorImpl;

import javax.inject.Provider;

public final class InteractorFactory implements Factory<PoiInteractor> {
  /**
   * Set to true in the static block, so the constructor's null assertions never run and a null
   * argument is stored as is.
   */
  private static final boolean $assertionsDisabled;

  private final PoiCasts casts;

  private final Provider<PoiInteractorImpl> interactorProvider;

  public InteractorFactory(
      PoiCasts casts, Provider<PoiInteractorImpl> interactorProvider) {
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
  public PoiInteractor get() {
    // Preconditions.checkNotNull throws with this message if asInteractor returns null;
    // provideInteractor repeats the same body and asks the provider again on each call.
    return Preconditions.checkNotNull(
        casts.asInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PoiInteractor> create(
      PoiCasts casts, Provider<PoiInteractorImpl> interactorProvider) {
    return new InteractorFactory(casts, interactorProvider);
  }

  /** Proxies {@link PoiCasts#asInteractor(PoiInteractorImpl)}. */
  public PoiInteractor provideInteractor() {
    return Preconditions.checkNotNull(
        casts.asInteractor(interactorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  static {
    $assertionsDisabled = true;
  }
}
