package ir.norsaria.app.poi.presenter;

import a.b.f_2;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.poi.interactor.PoiInteractor;
import ir.norsaria.app.poi.view.PoiView;

/**
 * Creates a new PoiPresenterImpl on each call, taking the interactor, scheduler composer and
 * composite disposable from their providers at that moment.
 */
public final class PoiPresenterFactory<V extends PoiView, I extends PoiInteractor> implements a.b.c_2<PoiPresenterImpl<V, I>> {
  private static final boolean $assertionsDisabled;

  private final a.a_2<PoiPresenterImpl<V, I>> membersInjector;

  private final javax.a.a_2<I> interactorProvider;

  private final javax.a.a_2<SchedulerComposer> schedulerProvider;

  private final javax.a.a_2<b.b.b.a_2> compositeDisposableProvider;

  public PoiPresenterFactory(
      a.a_2<PoiPresenterImpl<V, I>> membersInjector,
      javax.a.a_2<I> interactorProvider,
      javax.a.a_2<SchedulerComposer> schedulerProvider,
      javax.a.a_2<b.b.b.a_2> compositeDisposableProvider) {
    // $assertionsDisabled is always true, so these checks never throw and null providers are kept.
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
  public PoiPresenterImpl<V, I> b() {
    // Construction happens before membersInjector is applied. b() and createPresenter() share this
    // body and should stay in step.
    return f_2.a(
        membersInjector,
        new PoiPresenterImpl<V, I>(
            interactorProvider.b(), schedulerProvider.b(), compositeDisposableProvider.b()));
  }

  /**
   * The caller picks V and I; the factory adds no bound beyond PoiView and PoiInteractor.
   */
  public static <V extends PoiView, I extends PoiInteractor>
      a.b.c_2<PoiPresenterImpl<V, I>> create(
          a.a_2<PoiPresenterImpl<V, I>> membersInjector,
          javax.a.a_2<I> interactorProvider,
          javax.a.a_2<SchedulerComposer> schedulerProvider,
          javax.a.a_2<b.b.b.a_2> compositeDisposableProvider) {
    return new PoiPresenterFactory<V, I>(
        membersInjector, interactorProvider, schedulerProvider, compositeDisposableProvider);
  }

  /** Creates a new instance of {@link PoiPresenterImpl}. */
  public PoiPresenterImpl<V, I> createPresenter() {
    return f_2.a(
        membersInjector,
        new PoiPresenterImpl<V, I>(
            interactorProvider.b(), schedulerProvider.b(), compositeDisposableProvider.b()));
  }

  static {
    $assertionsDisabled = true;
  }
}
