/*
 * Adapts concrete login objects to the interface types that injection hands out: each method
 * null-checks its argument and returns the same object cast to the wider type.
 */
package ir.norsaria.app.login;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.data.LoginRepository;
import ir.norsaria.app.login.presenter.LoginContract;
import ir.norsaria.app.login.presenter.LoginPresenter;
import ir.norsaria.app.login.view.LoginView;

public final class LoginModule {

    public final LoginContract<LoginView, LoginDataSource> asPresenter(LoginPresenter<LoginView, LoginDataSource> presenter) {
        Intrinsics.checkParameterIsNotNull(presenter, "presenter");
        // Throws ClassCastException unless the presenter implements LoginContract; the cast in
        // asInteractor always holds.
        return (LoginContract)presenter;
    }

    public final LoginDataSource asInteractor(LoginRepository interactor){
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        return (LoginDataSource)interactor;
    }

}
