/*
 * Declares the AndroidInjector type for LoginActivity and an abstract base for its Builder,
 * through which that activity's injector is created.
 */
package ir.norsaria.app.di.activity;

import dagger.android.AndroidInjector;

import ir.norsaria.app.login.view.LoginActivity;

/**
 * Holds the injector subcomponent for LoginActivity.
 */
public abstract class LoginActivityModule {

  public interface LoginActivitySubcomponentBuilder extends AndroidInjector<LoginActivity> {
    abstract class LoginActivitySubcomponentBaseBuilder extends
        Builder<LoginActivity> {
    }
  }
}
