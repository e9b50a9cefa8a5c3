/*
 * Dagger members injector that fills ProfileFragment's public presenter field from a provider.
 * Each injectMembers call requests a presenter again and overwrites any presenter already set. A
 * null fragment is rejected with NullPointerException.
 */
package ir.norsaria.app.profile.view;

import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.presenter.ProfilePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
    /**
     * Because this is true, the constructor's null check never throws, and a null provider only
     * fails when injectMembers calls get().
     */
    private static final boolean assertionsOff = true;
    private final Provider<ProfilePresenter<ProfileView, ProfileRepository>> presenterProvider;

    public ProfileFragment_MembersInjector(Provider<ProfilePresenter<ProfileView, ProfileRepository>> presenterProvider) {
        if (!assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ProfileFragment> create(Provider<ProfilePresenter<ProfileView, ProfileRepository>> presenterProvider) {
        return new ProfileFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ProfileFragment profileFragment) {
        if (profileFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        profileFragment.presenter = this.presenterProvider.get();
    }
}
