package ir.norsaria.app.login.presenter;

import ir.norsaria.app.base.presenter.MvpPresenter;
import ir.norsaria.app.login.data.LoginDataSource;
import ir.norsaria.app.login.view.LoginView;

/**
 * Presenter contract for the login screen, tied to a LoginView and a LoginDataSource; steps and
 * operations use LoginPresenter's enums.
 */
public interface LoginContract<V extends LoginView, I extends LoginDataSource> extends MvpPresenter<V, I> {

    void showMessage(String message);
    /**
     * Reports the LoginPresenter.LoginStep the flow is on.
     */
    LoginPresenter.LoginStep currentStep();

    void setLoading(boolean loading);
    void refreshCaptcha();
    void goBack();

    // Captcha
    void showCaptcha(String mobileNumber, String captcha);
    void setCaptchaVisible(boolean captchaVisible);
    void showCaptchaLogin();

    //Mobile
    void submitCaptcha(String captcha);
    /**
     * Single entry for user actions; the set of actions is LoginPresenter.LoginOperation.
     */
    void handleAction(LoginPresenter.LoginOperation operation);
    void showStart();
    void showLoginMobile();

    //SMS
    void setSmsVisible(boolean smsVisible);
    void login(String password);
    void showSmsCode(String smsCode, String password, String repeatPassword);

    // Profile
    void requestCodeCall();
    void showProfile(String password, String repeatPassword, String firstName, String lastName, String email, String gender);

    //Recover
    void onSheetExpanded();

    //login
    void showPasswordError(String passwordError);
    void showLogin();


}
