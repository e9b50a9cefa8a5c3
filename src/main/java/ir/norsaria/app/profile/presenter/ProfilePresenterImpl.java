/*
 * Presenter for the profile screen. loadProfile reads the stored login response from the
 * repository and passes it to the attached view. BasePresenter supplies view attachment and clears
 * the interactor on detach.
 */
package ir.norsaria.app.profile.presenter;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.base.presenter.BasePresenter;
import ir.norsaria.app.auth.NotificationResponse;
import ir.norsaria.app.util.SchedulerComposer;
import ir.norsaria.app.profile.data.ProfileRepository;
import ir.norsaria.app.profile.view.ProfileView;

public final class ProfilePresenterImpl<V extends ProfileView, I extends ProfileRepository>
        extends BasePresenter<V, I>
        implements ProfilePresenter<V, I> {

    public ProfilePresenterImpl(I interactor, SchedulerComposer schedulerProvider, CompositeDisposable disposable) {
        super(interactor, schedulerProvider, disposable);
        // These checks run after super() has stored the values, and they reject a null interactor
        // even though BasePresenter accepts one.
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulerProvider");
        Intrinsics.checkParameterIsNotNull(disposable, "disposable");
    }

    @Override
    public void loadProfile() {
        // Each step stops quietly on null, so nothing is shown without an interactor (as after
        // detachView), a saved login response or an attached view.
        I interactor = getInteractor();
        if (interactor != null) {
            NotificationResponse loginResponse = interactor.getLoginResponse();
            if (loginResponse != null) {
                ProfileView view = getView();
                if (view != null) {
                    view.showProfile(loginResponse);
                }
            }
        }
    }
}
