/*
 * Generic factory for PoiPresenterImpl. Each get() or createPresenter() call pulls an interactor,
 * a SchedulerComposer and a CompositeDisposable from their providers, in that order, and
 * constructs the presenter with them. It then runs membersInjector on the presenter via
 * MembersInjectors.injectMembers. The four dependencies are fixed at construction, and create()
 * builds a factory for any view and interactor pair within the bounds.
 */
package ir.norsaria.app.poi.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.view.PoiView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

public final class PoiPresenterFactory<V extends PoiView, I extends PoiInteractor> implements Factory<PoiPresenterImpl<V, I>> {
  /**
   * Set to true in the static block, so the constructor's four null assertions never fire.
   */
  private static final boolean $assertionsDisabled;

  private final MembersInjector<PoiPresenterImpl<V, I>> membersInjector;

  /**
   * Typed by I, so the interactor passed to PoiPresenterImpl already matches the presenter's
   * interactor parameter without a cast.
   */
  private final Provider<I> interactorProvider;

  private final Provider<SchedulerComposer> schedulerProvider;

  /**
   * Whatever this provider returns becomes the presenter's CompositeDisposable, the container that
   * loadCategories adds its subscription to.
   */
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public PoiPresenterFactory(
      MembersInjector<PoiPresenterImpl<V, I>> membersInjector,
      Provider<I> interactorProvider,
      Provider<SchedulerComposer> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    if (!$assertionsDisabled && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsDisabled && interactorProvider == null) {
      throw new AssertionError();
    }
    this.interactorProvider = interactorProvider;
    if (!$assertionsDisabled && schedulerProvider == null) {
      throw new AssertionError();
    }
    this.schedulerProvider = schedulerProvider;
    if (!$assertionsDisabled && compositeDisposableProvider == null) {
      throw new AssertionError();
    }
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public PoiPresenterImpl<V, I> get() {
    // Construction happens before membersInjector is applied. get() and createPresenter() share this
    // body and should stay in step.
    return MembersInjectors.injectMembers(
        membersInjector,
        new PoiPresenterImpl<V, I>(
            interactorProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
  }

  public static <V extends PoiView, I extends PoiInteractor>
      Factory<PoiPresenterImpl<V, I>> create(
          MembersInjector<PoiPresenterImpl<V, I>> membersInjector,
          Provider<I> interactorProvider,
          Provider<SchedulerComposer> schedulerProvider,
          Provider<CompositeDisposable> compositeDisposableProvider) {
    return new PoiPresenterFactory<V, I>(
        membersInjector, interactorProvider, schedulerProvider, compositeDisposableProvider);
  }

  /** Creates a new instance of {@link PoiPresenterImpl}. */
  public PoiPresenterImpl<V, I> createPresenter() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new PoiPresenterImpl<V, I>(
            interactorProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
  }

  static {
    $assertionsDisabled = true;
  }
}
