/*
 * Declares the AndroidInjector for MainActivity, along with an abstract base of its Builder,
 * through which that injector is built.
 */
package ir.norsaria.app.di.activity;

import dagger.android.AndroidInjector;

import ir.norsaria.app.map.view.MainActivity;

/**
 * Holds the injector subcomponent for MainActivity.
 */
public abstract class MainActivityModule {

  public interface MainActivitySubcomponentBuilder extends AndroidInjector<MainActivity> {
    abstract class MainActivitySubcomponentBaseBuilder extends
        Builder<MainActivity> {
    }
  }
}
