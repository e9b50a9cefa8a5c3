package ir.norsaria.app.profile.view;

import ir.norsaria.app.profile.interactor.ProfileInteractor;
import ir.norsaria.app.profile.presenter.ProfilePresenter;

public final class ProfileFragment_MembersInjector implements a.a_2<ProfileFragment> {
    /**
     * Held true, so the null check in the constructor never runs.
     */
    private static final boolean assertionsOff = true;
    private final javax.a.a_2<ProfilePresenter<ProfileView, ProfileInteractor>> presenterProvider;

    public ProfileFragment_MembersInjector(javax.a.a_2<ProfilePresenter<ProfileView, ProfileInteractor>> presenterProvider) {
        if (!assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        }
        this.presenterProvider = presenterProvider;
    }

    public static a.a_2<ProfileFragment> create(javax.a.a_2<ProfilePresenter<ProfileView, ProfileInteractor>> presenterProvider) {
        return new ProfileFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void a(ProfileFragment profileFragment) {
        // A null fragment is rejected before any field is written.
        if (profileFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection takes a new value from the provider and overwrites the presenter field.
        profileFragment.presenter = this.presenterProvider.b();
    }
}
