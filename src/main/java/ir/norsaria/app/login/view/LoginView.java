/*
 * The contract between the login presenter and the screen. The presenter drives the steps of
 * mobile entry, SMS code, profile, password login and password recovery by calling the show and
 * hide methods of each panel and the error method of each field. Captcha panels go over some steps
 * and get a decoded image. Since it extends ProgressView, an implementer also carries that type's
 * methods.
 */
package ir.norsaria.app.login.view;

import android.graphics.Bitmap;

import ir.norsaria.app.ui.base.ProgressView;

/**
 * What LoginPresenter asks of the login screen: progress, messages, the panel of each step and
 * the captcha panels over them. LoginActivity implements it.
 */
public interface LoginView extends ProgressView {

    /**
     * showLoading and hideLoading come in pairs, as do the show and hide methods of each panel.
     * The interface itself enforces no order.
     */
    void showLoading();

    void hideLoading();

    void showConnectionError();

    /**
     * The field-specific error methods below each take the message for their own field, while
     * showError takes a message not tied to a field.
     */
    void showError(String message);

    void showSuccess(String message);

    void setButtonText(String text);

    void close();

    void resetProgress();

    // Mobile
    void showMobile();

    void hideMobile();

    void showMobileError(String message);

    void onMobileValid();

    void onReady();

    void collapseSheet();

    // SMS code
    void showSms();

    void hideSms();

    void showTimers();

    void onCodeSent();

    void restartCallTimer();

    void setSmsCode(String code);

    void showSmsCodeError(String message);

    // Profile
    void showProfile();

    void hideProfile();

    void showProfilePasswordError(String message);

    void showProfileRepeatPasswordError(String message);

    void showEmailError(String message);

    // Login with password
    void showLogin();

    void hideLogin();

    void showLoginPasswordError(String message);

    // Captcha panels over the mobile, SMS, login and recover password steps
    void showMobileCaptcha();

    void hideMobileCaptcha();

    void showSmsCaptcha();

    void hideSmsCaptcha();

    void showLoginCaptcha();

    void hideLoginCaptcha();

    void showRecoverPasswordCaptcha();

    void hideRecoverPasswordCaptcha();

    /**
     * The captcha image arrives as a Bitmap, so decoding happens before the view is called.
     */
    void setCaptchaImage(Bitmap bitmap);

    void clearCaptcha();

    void showCaptchaError(String message);

    // Recover password
    void showRecoverCaptcha();

    void hideRecoverCaptcha();

    void showRecoverMobile(String mobile);

    void showRecoverMobileError(String message);

    /**
     * The recovery flow has its own image, clear and error methods, separate from the shared
     * captcha ones above.
     */
    void setRecoverCaptchaImage(Bitmap bitmap);

    void clearRecoverCaptcha();

    void showRecoverCaptchaError(String message);

    void showRecoverPassword();

    void hideRecoverPassword();

    void setRecoverSmsCode(String code);

    void showRecoverCodeError(String message);

    void showRecoverPasswordError(String message);

    void showRecoverRepeatPasswordError(String message);

    void showPasswordChanged();
}
