/*
 * Generic Dagger factory that creates MapPresenterImpl instances for any view and interactor types
 * fitting the map bounds. Each get() call pulls an interactor, a SchedulerComposer and a
 * CompositeDisposable from their providers and constructs a new presenter. It then applies member
 * injection before returning it.
 */
package ir.norsaria.app.map.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import io.reactivex.disposables.CompositeDisposable;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.map.interactor.MapInteractor;
import ir.norsaria.app.map.view.MapView2;

import javax.inject.Provider;

public final class MapPresenter_Factory<V extends MapView2, I extends MapInteractor> implements Factory<MapPresenterImpl<V, I>> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final MembersInjector<MapPresenterImpl<V, I>> membersInjector;
  /**
   * Typed as I, so the interactor supplied is whatever concrete MapInteractor subtype the graph
   * binds for this presenter.
   */
  private final Provider<I> interactor;
  private final Provider<SchedulerComposer> helper;
  /**
   * Despite the name, this provider supplies a CompositeDisposable, which becomes the presenter's
   * third constructor argument.
   */
  private final Provider<CompositeDisposable> eventBus;

  public MapPresenter_Factory(
      MembersInjector<MapPresenterImpl<V, I>> membersInjector,
      Provider<I> interactor,
      Provider<SchedulerComposer> helper,
      Provider<CompositeDisposable> eventBus) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff && interactor == null) {
      throw new AssertionError();
    }
    this.interactor = interactor;
    if (!assertionsOff && helper == null) {
      throw new AssertionError();
    }
    this.helper = helper;
    if (!assertionsOff && eventBus == null) {
      throw new AssertionError();
    }
    this.eventBus = eventBus;
  }

  public static <V extends MapView2, I extends MapInteractor> Factory<MapPresenterImpl<V, I>> create(
      MembersInjector<MapPresenterImpl<V, I>> membersInjector,
      Provider<I> interactor,
      Provider<SchedulerComposer> helper,
      Provider<CompositeDisposable> eventBus) {
    return new MapPresenter_Factory<>(membersInjector, interactor, helper, eventBus);
  }

  @Override
  public MapPresenterImpl<V, I> get() {
    // Each call builds a new presenter with freshly requested dependencies. Whether the interactor
    // or disposable container is shared depends only on how those providers are scoped.
    return MembersInjectors.injectMembers(membersInjector, new MapPresenterImpl<V, I>(interactor.get(), helper.get(), eventBus.get()));
  }
}
