/*
 * Implements the login data calls by forwarding each request to the service returned by
 * getApiHelper(), which comes from the supertypes, and returns that Observable unchanged. Every
 * method with parameters null-checks them first, so a null request fails before any network call
 * is built. No scheduler is applied here; in this code, SchedulerComposer.applySchedulers is the
 * helper that moves such streams to the I/O scheduler and back to the main thread. Instances come
 * from LoginRepositoryFactory and reach callers as LoginDataSource.
 */
package ir.norsaria.app.login.data;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import ir.norsaria.app.data.manager.AppDataManager;
import ir.norsaria.app.network.cookie.CookieStorage;
import ir.norsaria.app.network.ApiService;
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

public final class LoginRepository extends AppDataManager implements LoginDataSource {

    @Override
    public Observable<NotificationResponse> loginUser(LoginRequest requestLoginUser) {
        // Kotlin's intrinsic throws at once on null and names the parameter in its message.
        Intrinsics.checkParameterIsNotNull(requestLoginUser, "requestLoginUser");
        // Login goes through login. Keep each method paired with its ApiService call when
        // renaming either side.
        return this.getApiHelper().login(requestLoginUser);
    }

    @Override
    public Observable<BaseLoginResponse> forgetPassword(ProfileRequest requestForgetPassword) {
        Intrinsics.checkParameterIsNotNull(requestForgetPassword, "requestForgetPassword");
        return this.getApiHelper().forgetPassword(requestForgetPassword);
    }

    @Override
    public Observable<BaseLoginResponse> verifyCode(RegisterRequest2 requestCodeVerify) {
        Intrinsics.checkParameterIsNotNull(requestCodeVerify, "requestCodeVerify");
        return this.getApiHelper().verifyCode(requestCodeVerify);
    }

    @Override
    public Observable<BaseLoginResponse> verifyForgetPassword(PasswordRegisterRequest requestForgetPasswordVerify) {
        Intrinsics.checkParameterIsNotNull(requestForgetPasswordVerify, "requestForgetPasswordVerify");
        return this.getApiHelper().verifyForgetPassword(requestForgetPasswordVerify);
    }

    @Override
    public Observable<Bitmap> getCaptchaImage(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // The key becomes the argument of fetchImage; the interface calls the same parameter code.
        return this.getApiHelper().fetchImage(key);
    }

    @Override
    public Observable<BaseLoginResponse> verifyCaptcha(CaptchaField requestCaptchaVerify) {
        Intrinsics.checkParameterIsNotNull(requestCaptchaVerify, "requestCaptchaVerify");
        // Captcha verification is routed to verifyCaptcha.
        return this.getApiHelper().verifyCaptcha(requestCaptchaVerify);
    }

    @Override
    public Observable<BaseLoginResponse> requestCodeCall(RateRequest requestCodeSend) {
        Intrinsics.checkParameterIsNotNull(requestCodeSend, "requestCodeSend");
        // Unlike sendCodeWithRecoverCode, this goes to requestCodeCall and carries no recovery
        // code.
        return this.getApiHelper().requestCodeCall(requestCodeSend);
    }

    @Override
    public Observable<BaseLoginResponse> sendCodeWithRecoverCode(RateRequest requestCodeSend, String smsRecoverCode) {
        Intrinsics.checkParameterIsNotNull(requestCodeSend, "requestCodeSend");
        // Both arguments are checked in order, so a null request is reported before a null
        // recovery code.
        Intrinsics.checkParameterIsNotNull(smsRecoverCode, "smsRecoverCode");
        // Same request type as requestCodeCall, plus the recovery code as the second argument.
        return this.getApiHelper().sendCode(requestCodeSend, smsRecoverCode);
    }

    @Override
    public Observable<BaseLoginResponse> verifyCaptchaSetPassword(RegisterRequest requestCaptchaVerifySetPassword) {
        Intrinsics.checkParameterIsNotNull(requestCaptchaVerifySetPassword, "requestCaptchaVerifySetPassword");
        return this.getApiHelper().verifyCaptchaSetPassword(requestCaptchaVerifySetPassword);
    }

    @Override
    public Observable<LoginResponse> checkUserExists(ServiceCaptchaRequest requestExistUser) {
        Intrinsics.checkParameterIsNotNull(requestExistUser, "requestExistUser");
        // The reply type here is LoginResponse, not BaseLoginResponse.
        return this.getApiHelper().checkUserExists(requestExistUser);
    }

    @Override
    public Observable<IdResponse> getCaptcha() {
        // Despite the method name, the data comes from fetchProfile, so callers get whatever
        // IdResponse that endpoint returns.
        return this.getApiHelper().fetchProfile();
    }

    @Override
    public Observable<IdResponse> getUser() {
        // Likewise served by fetchSettings rather than by a user-named call.
        return this.getApiHelper().fetchSettings();
    }

    public LoginRepository(CookieStorage preferenceHelper, ApiService apiHelper) {
        // Java requires the super call first, so the arguments reach AppDataManager's constructor
        // before the null checks below run; a null fails here only if that constructor accepts it.
        super(preferenceHelper, apiHelper);
        Intrinsics.checkParameterIsNotNull(preferenceHelper, "preferenceHelper");
        Intrinsics.checkParameterIsNotNull(apiHelper, "apiHelper");
    }
}
