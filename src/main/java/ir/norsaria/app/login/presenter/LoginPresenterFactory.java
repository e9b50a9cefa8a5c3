/*
 * Builds LoginPresenter instances for the dependency injector. The factory holds one provider per
 * presenter constructor argument plus a members injector, and keeps no other state. create is the
 * static entry point that wraps those four dependencies in a new factory. Each get() call
 * constructs a fresh presenter, reading each provider once, and then fills the presenter's
 * injected fields.
 */
package ir.norsaria.app.login.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.view.LoginView;

import javax.inject.Provider;

import io.reactivex.disposables.CompositeDisposable;

public final class LoginPresenterFactory<V extends LoginView, I extends LoginDataSource> implements Factory
{
  private static final boolean assertionsDisabled;
  private final MembersInjector<LoginPresenter<V, I>> membersInjector;
  /**
   * Supplies the SchedulerComposer passed as the presenter's second constructor argument; it is
   * set from the factory's third argument.
   */
  private final Provider<SchedulerComposer> dataRepositoryProvider;
  private final Provider<I> interactorProvider;
  /**
   * Supplies the CompositeDisposable passed as the presenter's third constructor argument; it is
   * set from the factory's fourth argument.
   */
  private final Provider<CompositeDisposable> preferenceStoreProvider;
  
  static
  {
    // The null checks on the constructor arguments are never enforced.
    assertionsDisabled = true;
  }
  
  /**
   * A null argument is stored as is, so a missing provider only shows up as a NullPointerException
   * when createPresenter calls it.
   */
  public LoginPresenterFactory(MembersInjector<LoginPresenter<V, I>> paramMembersInjector, Provider<I> paramProvider, Provider<SchedulerComposer> paramProvider1, Provider<CompositeDisposable> paramProvider2)
  {
    if ((assertionsDisabled) || (paramMembersInjector != null))
    {
      membersInjector = paramMembersInjector;
      if ((assertionsDisabled) || (paramProvider != null))
      {
        interactorProvider = paramProvider;
        if ((assertionsDisabled) || (paramProvider1 != null))
        {
          dataRepositoryProvider = paramProvider1;
          if ((assertionsDisabled) || (paramProvider2 != null))
          {
            preferenceStoreProvider = paramProvider2;
          }
          else
          {
            throw new AssertionError();
          }
        }
        else
        {
          throw new AssertionError();
        }
      }
      else
      {
        throw new AssertionError();
      }
    }
    else
    {
      throw new AssertionError();
    }
  }
  
  public static <V extends LoginView, I extends LoginDataSource> Factory<LoginPresenter<V, I>> create(MembersInjector<LoginPresenter<V, I>> paramMembersInjector, Provider<I> paramProvider, Provider<SchedulerComposer> paramProvider1, Provider<CompositeDisposable> paramProvider2)
  {
    return new LoginPresenterFactory<V, I>(paramMembersInjector, paramProvider, paramProvider1, paramProvider2);
  }
  
  public LoginPresenter<V, I> createPresenter()
  {
    // Providers are read in the order interactor, SchedulerComposer, CompositeDisposable. Member injection runs
    // after construction, so injected fields are still unset inside the LoginPresenter
    // constructor.
    return MembersInjectors.injectMembers(membersInjector, new LoginPresenter<V, I>(interactorProvider.get(), dataRepositoryProvider.get(), preferenceStoreProvider.get()));
  }
  
  /**
   * Returns a new presenter on every call, so any reuse or scoping has to come from whoever holds
   * this factory.
   */
  @Override
  public Object get()
  {
    return createPresenter();
  }
}
