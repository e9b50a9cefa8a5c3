package ir.norsaria.app.login;

import c.c.b.d_2;

import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.data.LoginRepository;
import ir.norsaria.app.login.presenter.LoginContract;
import ir.norsaria.app.login.presenter.LoginPresenter;
import ir.norsaria.app.login.view.LoginView;

public final class LoginModule {

    /**
     * Returns the same presenter object under its contract type. No new instance is made.
     */
    public final LoginContract<LoginView, LoginDataSource> asPresenter(LoginPresenter<LoginView, LoginDataSource> presenter) {
        d_2.b(presenter, "presenter");
        return (LoginContract)presenter;
    }

    /**
     * Same for the repository, exposed as the LoginDataSource it implements.
     */
    public final LoginDataSource asInteractor(LoginRepository interactor){
        d_2.b(interactor, "interactor");
        return (LoginDataSource)interactor;
    }

}
