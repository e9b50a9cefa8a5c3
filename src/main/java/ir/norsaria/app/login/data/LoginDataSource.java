/*
 * Declares the login and account calls of the login feature, each returning an RxJava Observable
 * of the server's reply; as a DataManager it also carries that interface's members.
 * LoginModule.asInteractor exposes LoginRepository under this type, so callers depend on these
 * signatures rather than on ApiService.
 */
package ir.norsaria.app.login.data;

import android.graphics.Bitmap;

import ir.norsaria.app.data.manager.DataManager;
import ir.norsaria.app.auth.request.CaptchaField;
import ir.norsaria.app.auth.request.LoginRequest;
import ir.norsaria.app.auth.request.PasswordRegisterRequest;
import ir.norsaria.app.auth.request.ProfileRequest;
import ir.norsaria.app.auth.request.RateRequest;
import ir.norsaria.app.auth.request.RegisterRequest;
import ir.norsaria.app.auth.request.RegisterRequest2;
import ir.norsaria.app.auth.request.ServiceCaptchaRequest;
import ir.norsaria.app.auth.BaseLoginResponse;
import ir.norsaria.app.auth.IdResponse;
import ir.norsaria.app.auth.LoginResponse;
import ir.norsaria.app.auth.NotificationResponse;

import io.reactivex.Observable;

/**
 * Login and account operations, each returning an Observable of the server response. LoginRepository
 * implements them by forwarding to ApiService.
 */
public interface LoginDataSource extends DataManager {

    /**
     * Returns NotificationResponse, unlike the BaseLoginResponse of most other calls here.
     */
    Observable<NotificationResponse> loginUser(LoginRequest requestLoginUser);

    Observable<BaseLoginResponse> forgetPassword(ProfileRequest requestForgetPassword);

    Observable<BaseLoginResponse> verifyCode(RegisterRequest2 requestCodeVerify);

    Observable<BaseLoginResponse> verifyForgetPassword(PasswordRegisterRequest requestForgetPasswordVerify);

    /**
     * LoginRepository passes this string to ApiService.fetchImage and emits the Bitmap that call
     * returns.
     */
    Observable<Bitmap> getCaptchaImage(String code);

    Observable<BaseLoginResponse> verifyCaptcha(CaptchaField requestCaptchaVerify);

    Observable<BaseLoginResponse> requestCodeCall(RateRequest requestCodeSend);

    /**
     * Takes the same request type as requestCodeCall, plus the recovery code string.
     */
    Observable<BaseLoginResponse> sendCodeWithRecoverCode(RateRequest requestCodeSend , String smsRecoverCode);

    Observable<BaseLoginResponse> verifyCaptchaSetPassword(RegisterRequest requestCaptchaVerifySetPassword);

    Observable<LoginResponse> checkUserExists(ServiceCaptchaRequest requestExist);

    /**
     * In LoginRepository this is served by ApiService.fetchProfile, not by a captcha-named call.
     */
    Observable<IdResponse> getCaptcha();

    /**
     * In LoginRepository this is served by ApiService.fetchSettings.
     */
    Observable<IdResponse> getUser();

}
