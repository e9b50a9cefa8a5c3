/*
 * Supplies a SplashMvpInteractor on demand by taking a SplashInteractor from the given provider,
 * passing it through SplashModule.provideSplashInteractor and rejecting a null result. The module
 * and provider are fixed at construction. Each get() asks the provider again, so whether callers
 * share one interactor depends on that provider.
 */
package ir.norsaria.app.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.splash.interactor.SplashInteractor;
import ir.norsaria.app.splash.interactor.SplashMvpInteractor;

import javax.inject.Provider;

public final class SplashModule_ProvideInteractorFactory implements Factory<SplashMvpInteractor> {
  /**
   * This is constant true, so the constructor's null checks are skipped and a null module or
   * provider fails only later, when get() uses it.
   */
  private static final boolean assertionsOff = true;

  private final SplashModule module;

  private final Provider<SplashInteractor> provider;

  public SplashModule_ProvideInteractorFactory(SplashModule module, Provider<SplashInteractor> provider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  @Override
  public SplashMvpInteractor get() {
    // Preconditions.checkNotNull throws with the message below if the module method returns null.
    return (SplashMvpInteractor)
        Preconditions.checkNotNull(
            module.provideSplashInteractor(provider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SplashMvpInteractor> create(
      SplashModule module, Provider<SplashInteractor> provider) {
    return new SplashModule_ProvideInteractorFactory(module, provider);
  }
}
