/*
 * A members injector for MainActivity. It keeps two providers, and injectMembers writes one value
 * from each into the activity's presenter field and its fragment dispatcher field.
 */
package ir.norsaria.app.map.view;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import ir.norsaria.app.map.interactor.MapInteractor;
import ir.norsaria.app.map.presenter.MapPresenter;

import javax.inject.Provider;

/**
 * Fills the injected fields of an already existing MainActivity; the activity itself is never
 * created here.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  /**
   * The provider is typed with MapView2 and MapInteractor, so only a presenter of exactly that
   * parameterisation can be supplied.
   */
  private final Provider<MapPresenter<MapView2, MapInteractor>> presenter;
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

  /**
   * The providers are stored as given, not called. Values are fetched only in injectMembers.
   */
  public MainActivity_MembersInjector(Provider<MapPresenter<MapView2, MapInteractor>> presenter, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector) {
    if (!assertionsOff && presenter == null) {
      throw new AssertionError();
    }
    this.presenter = presenter;
    if (!assertionsOff && fragmentInjector == null) {
      throw new AssertionError();
    }
    this.fragmentInjector = fragmentInjector;
  }

  /**
   * The factory is equivalent to the constructor, and each call returns a new injector.
   */
  public static MembersInjector<MainActivity> create(Provider<MapPresenter<MapView2, MapInteractor>> presenter, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector) {
    return new MainActivity_MembersInjector(presenter, fragmentInjector);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
     }
    // presenter is set before fragmentInjector. Both values come from fresh provider calls on
    // every injection.
    instance.presenter = this.presenter.get();
    instance.fragmentDispatchingAndroidInjector = this.fragmentInjector.get();
  }
}
