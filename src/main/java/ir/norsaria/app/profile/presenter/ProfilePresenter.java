/*
 * Presenter contract for the profile screen. It narrows MvpPresenter to profile views and
 * repositories and adds one request, loadProfile.
 */
package ir.norsaria.app.profile.presenter;

import ir.norsaria.app.base.presenter.MvpPresenter;
import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.view.ProfileView;

public interface ProfilePresenter<V extends ProfileView, I extends ProfileRepository>
        extends MvpPresenter<V, I> {
    void loadProfile();
}
