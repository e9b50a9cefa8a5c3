/*
 * Builds SplashPresenter instances for injection. Each get() pulls an interactor, a scheduler
 * composer and a disposable container from its providers, constructs the presenter, then runs the
 * members injector on it. The type parameters are chosen by the caller through create, and the
 * interactor provider must supply that exact interactor type. Whether two presenters share a
 * CompositeDisposable depends on the disposable provider.
 */
package ir.norsaria.app.splash.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.view.SplashView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

public final class SplashPresenterFactory<V extends SplashView, I extends SplashMvpInteractor> implements Factory<SplashPresenter<V, I>> {
  /**
   * This is constant true, so the four constructor checks are skipped and null providers are
   * accepted until get() uses them.
   */
  private static final boolean assertionsOff = true;

  /**
   * This sets any injectable members of the presenter after construction, once the base presenter
   * already holds the interactor.
   */
  private final MembersInjector<SplashPresenter<V, I>> membersInjector;

  /**
   * This is typed by I, so the same factory class can serve any interactor that extends
   * SplashMvpInteractor.
   */
  private final Provider<I> interactorProvider;

  private final Provider<SchedulerComposer> schedulerProvider;

  private final Provider<CompositeDisposable> disposableProvider;

  public SplashPresenterFactory(
      MembersInjector<SplashPresenter<V, I>> membersInjector,
      Provider<I> interactorProvider,
      Provider<SchedulerComposer> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff && interactorProvider == null) {
      throw new AssertionError();
    }
    this.interactorProvider = interactorProvider;
    if (!assertionsOff && schedulerProvider == null) {
      throw new AssertionError();
    }
    this.schedulerProvider = schedulerProvider;
    if (!assertionsOff && disposableProvider == null) {
      throw new AssertionError();
    }
    this.disposableProvider = disposableProvider;
  }

  @Override
  public SplashPresenter<V, I> get() {
    // injectMembers runs only after the constructor returns, so injected members are unavailable
    // inside the constructor.
    return MembersInjectors.injectMembers(
        membersInjector,
        new SplashPresenter<V, I>(
            interactorProvider.get(),
            schedulerProvider.get(),
            disposableProvider.get()));
  }

  public static <V extends SplashView, I extends SplashMvpInteractor> Factory<SplashPresenter<V, I>> create(
      MembersInjector<SplashPresenter<V, I>> membersInjector,
      Provider<I> interactorProvider,
      Provider<SchedulerComposer> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new SplashPresenterFactory<V, I>(
        membersInjector, interactorProvider, schedulerProvider, disposableProvider);
  }
}
