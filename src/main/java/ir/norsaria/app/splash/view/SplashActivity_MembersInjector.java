/*
 * Dagger members injector for SplashActivity. The constructor, or create(), keeps the presenter
 * provider, and injectMembers writes provider.get() into the activity's presenter field, so that
 * field is set only after injectMembers has run on the activity.
 */
package ir.norsaria.app.splash.view;

import dagger.MembersInjector;

import ir.norsaria.app.splash.interactor.SplashMvpInteractor;
import ir.norsaria.app.splash.presenter.SplashMvpPresenter;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity>
{
  private static final boolean assertionsDisabled;
  private final Provider<SplashMvpPresenter<SplashView, SplashMvpInteractor>> presenterProvider;

  static
  {
    // With this set, the constructor's condition is always true and its AssertionError branch is
    // never reached.
    assertionsDisabled = true;
  }

  public SplashActivity_MembersInjector(Provider<SplashMvpPresenter<SplashView, SplashMvpInteractor>> presenterProvider)
  {
    if ((assertionsDisabled) || (presenterProvider != null))
    {
      this.presenterProvider = presenterProvider;
    }
    else
    {
      throw new AssertionError();
    }
  }

  public static MembersInjector<SplashActivity> create(Provider<SplashMvpPresenter<SplashView, SplashMvpInteractor>> presenterProvider)
  {
    return new SplashActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance)
  {
    // Each call assigns a new presenter from the provider to SplashActivity.presenter.
    if (instance != null)
    {
      instance.presenter = presenterProvider.get();
      return;
    }
    // A null activity is rejected here, before the provider is asked, so no presenter is created
    // for it.
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
