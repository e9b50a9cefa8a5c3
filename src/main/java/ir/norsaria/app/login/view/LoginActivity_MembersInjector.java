/*
 * Fills the presenter field of a LoginActivity from a provider of LoginContract<LoginView,
 * LoginDataSource>. The provider is stored once at construction and asked for a value on each
 * injectMembers call.
 */
package ir.norsaria.app.login.view;

import dagger.MembersInjector;

import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.presenter.LoginContract;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity>
{
  private static final boolean assertionsDisabled;
  private final Provider<LoginContract<LoginView, LoginDataSource>> presenterProvider;
  
  static
  {
    // The null check on the constructor argument is never enforced.
    assertionsDisabled = true;
  }
  
  public LoginActivity_MembersInjector(Provider<LoginContract<LoginView, LoginDataSource>> paramProvider)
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
  
  public static MembersInjector<LoginActivity> create(Provider<LoginContract<LoginView, LoginDataSource>> paramProvider)
  {
    return new LoginActivity_MembersInjector(paramProvider);
  }
  
  @Override
  public void injectMembers(LoginActivity paramLoginActivity)
  {
    if (paramLoginActivity != null)
    {
      paramLoginActivity.presenter = presenterProvider.get();
      return;
    }
    throw new NullPointerException("Cannot inject members into a null reference");
  }
}
