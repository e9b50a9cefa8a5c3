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
    assertionsDisabled = true;
  }

  public SplashActivity_MembersInjector(Provider<SplashMvpPresenter<SplashView, SplashMvpInteractor>> paramProvider)
  {
    if ((assertionsDisabled) || (paramProvider != null))
    {
      presenterProvider = paramProvider;
    }
    else
    {
      throw new AssertionError();
    }
  }

  public static MembersInjector<SplashActivity> create(Provider<SplashMvpPresenter<SplashView, SplashMvpInteractor>> paramProvider)
  {
    return new SplashActivity_MembersInjector(paramProvider);
  }

  @Override
  public void injectMembers(SplashActivity paramSplashActivity)
  {
    // Each call assigns a new presenter from the provider to SplashActivity.presenter.
    if (paramSplashActivity != null)
    {
      paramSplashActivity.presenter = presenterProvider.get();
      return;
    }
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
