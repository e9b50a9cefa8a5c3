/*
 * Dagger factory that turns the provided ProfilePresenterImpl into the ProfilePresenter binding.
 * The constructor and create() only store the module and the provider. Each get() calls
 * presenterProvider.get() and hands the result to the module, so whether the presenter is shared
 * or new depends entirely on that provider.
 */
package ir.norsaria.app.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.presenter.ProfilePresenter;
import ir.norsaria.app.profile.presenter.ProfilePresenterImpl;
import ir.norsaria.app.profile.view.ProfileView;

import javax.inject.Provider;

/**
 * Supplies the presenter under its interface type by passing the provided ProfilePresenterImpl
 * through ProfileModule.provideProfilePresenter.
 */
public final class ProvideProfilePresenterFactory implements Factory<ProfilePresenter<ProfileView, ProfileRepository>> {
  /**
   * Always true, so the AssertionError branches in the constructor are never taken.
   */
  private static final boolean assertionsOff = true;

  private final ProfileModule module;

  private final Provider<ProfilePresenterImpl<ProfileView, ProfileRepository>> presenterProvider;

  public ProvideProfilePresenterFactory(
      ProfileModule module,
      Provider<ProfilePresenterImpl<ProfileView, ProfileRepository>> presenterProvider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ProfilePresenter<ProfileView, ProfileRepository> get() {
    // A null presenter from the provider is rejected by the module's parameter check before this
    // null check is reached.
    return Preconditions.checkNotNull(
        module.provideProfilePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; no provider is called until get().
   */
  public static Factory<ProfilePresenter<ProfileView, ProfileRepository>> create(
      ProfileModule module,
      Provider<ProfilePresenterImpl<ProfileView, ProfileRepository>> presenterProvider) {
    return new ProvideProfilePresenterFactory(module, presenterProvider);
  }
}
