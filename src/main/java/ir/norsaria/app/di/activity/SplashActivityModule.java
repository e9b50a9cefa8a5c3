/*
 * Gives SplashActivity its AndroidInjector type and an abstract Builder base, so an injector for
 * that activity can be created and applied.
 */
package ir.norsaria.app.di.activity;

import dagger.android.AndroidInjector;

import ir.norsaria.app.splash.view.SplashActivity;

/**
 * Holds the injector subcomponent for SplashActivity.
 */
public abstract class SplashActivityModule {

  public interface SplashActivitySubcomponentBuilder extends AndroidInjector<SplashActivity> {
    abstract class SplashActivitySubcomponentBaseBuilder extends
        Builder<SplashActivity> {
    }
  }
}
