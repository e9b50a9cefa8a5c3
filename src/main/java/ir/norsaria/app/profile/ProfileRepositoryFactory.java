/*
 * Dagger factory for ProfileRepository. It keeps the module and the ProfileApi provider, and every
 * get() asks the provider again and passes the result through the module, so sharing or creating
 * instances is left to that provider.
 */
package ir.norsaria.app.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.norsaria.app.profile.data.ProfileApi;
import ir.norsaria.app.profile.data.ProfileRepository;

import javax.inject.Provider;

/**
 * Supplies the ProfileRepository binding by passing the provided ProfileApi through
 * ProfileModule.provideProfileRepository.
 */
public final class ProfileRepositoryFactory implements Factory<ProfileRepository> {
  /**
   * Fixed at true, so the constructor's null checks never throw and a null argument only surfaces
   * when get() runs.
   */
  private static final boolean assertionsOff = true;

  private final ProfileModule module;

  private final Provider<ProfileApi> provider;

  public ProfileRepositoryFactory(ProfileModule module, Provider<ProfileApi> provider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && provider == null) {
      throw new AssertionError();
    }
    this.provider = provider;
  }

  @Override
  public ProfileRepository get() {
    // A null ProfileApi from the provider already fails in the module's parameter check; this
    // check covers the module's own return value.
    return Preconditions.checkNotNull(
        module.provideProfileRepository(provider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileRepository> create(
      ProfileModule module, Provider<ProfileApi> provider) {
    return new ProfileRepositoryFactory(module, provider);
  }
}
