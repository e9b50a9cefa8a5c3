/*
 * Provider methods for the profile screen. Each one checks its argument for null and returns that
 * same object typed as its interface. The factories in this package call these methods from their
 * get().
 */
package ir.norsaria.app.profile;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.profile.data.ProfileApi;
import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.presenter.ProfilePresenter;
import ir.norsaria.app.profile.presenter.ProfilePresenterImpl;
import ir.norsaria.app.profile.view.ProfileView;

/**
 * Exposes the profile repository and presenter through their interfaces.
 */
public final class ProfileModule {

    /**
     * Binds the concrete presenter to its interface type; the argument is returned as is.
     */
    public final ProfilePresenter<ProfileView, ProfileRepository> provideProfilePresenter(
            ProfilePresenterImpl<ProfileView, ProfileRepository> profilePresenter) {
        Intrinsics.checkParameterIsNotNull(profilePresenter, "profilePresenter");
        return profilePresenter;
    }

    /**
     * ProfileApi implements ProfileRepository, so the argument is returned unwrapped and callers
     * see only the interface.
     */
    public final ProfileRepository provideProfileRepository(ProfileApi profileApi) {
        Intrinsics.checkParameterIsNotNull(profileApi, "profileApi");
        return profileApi;
    }

}
