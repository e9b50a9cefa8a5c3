/*
 * Supplies the splash presenter under its SplashMvpPresenter interface by pulling a
 * SplashPresenter from the given provider and passing it through SplashModule.providePresenter.
 * The generic arguments are fixed to SplashView and SplashMvpInteractor, so this binding serves
 * only that pairing. A null result is rejected on every get().
 */
package ir.norsaria.app.splash;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.presenter.SplashMvpPresenter;
import ir.norsaria.app.splash.presenter.SplashPresenter;
import ir.norsaria.app.splash.view.SplashView;

import javax.inject.Provider;

public final class SplashModule_ProvidePresenterFactory implements Factory<SplashMvpPresenter<SplashView, SplashMvpInteractor>> {
  /**
   * This is constant true, so neither constructor check runs and null arguments are stored as
   * given.
   */
  private static final boolean assertionsOff = true;

  private final SplashModule module;

  /**
   * The provider is consulted on each get(), so a new or shared presenter depends entirely on how
   * it was built.
   */
  private final Provider<SplashPresenter<SplashView, SplashMvpInteractor>> presenterProvider;

  public SplashModule_ProvidePresenterFactory(
      SplashModule module,
      Provider<SplashPresenter<SplashView, SplashMvpInteractor>> presenterProvider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SplashMvpPresenter<SplashView, SplashMvpInteractor> get() {
    // The cast is a no-op on the returned object; checkNotNull throws with this message if the
    // module ever returns null.
    return (SplashMvpPresenter<SplashView, SplashMvpInteractor>)
        Preconditions.checkNotNull(
            module.providePresenter(presenterProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This is a static entry point equivalent to the constructor.
   */
  public static Factory<SplashMvpPresenter<SplashView, SplashMvpInteractor>> create(
      SplashModule module,
      Provider<SplashPresenter<SplashView, SplashMvpInteractor>> presenterProvider) {
    return new SplashModule_ProvidePresenterFactory(module, presenterProvider);
  }
}
