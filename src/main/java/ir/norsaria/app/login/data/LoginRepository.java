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

/**
 * Every LoginDataSource call null-checks its argument and forwards to one ApiService method,
 * returning that result unchanged. Nothing is stored here.
 */
public final class LoginRepository extends AppDataManager implements LoginDataSource {

    @Override
    public b.b.b_2<NotificationResponse> loginUser(LoginRequest requestLoginUser) {
        Intrinsics.checkParameterIsNotNull(requestLoginUser, "requestLoginUser");
        // Login goes through submitReviewH. Keep each method paired with its ApiService call when
        // renaming either side.
        return this.getApiHelper().submitReviewH(requestLoginUser);
    }

    @Override
    public b.b.b_2<BaseLoginResponse> forgetPassword(ProfileRequest requestForgetPassword) {
        Intrinsics.checkParameterIsNotNull(requestForgetPassword, "requestForgetPassword");
        return this.getApiHelper().submitReviewF(requestForgetPassword);
    }

    @Override
    public b.b.b_2<BaseLoginResponse> verifyCode(RegisterRequest2 requestCodeVerify) {
        Intrinsics.checkParameterIsNotNull(requestCodeVerify, "requestCodeVerify");
        return this.getApiHelper().submitReviewD(requestCodeVerify);
    }

    @Override
    public b.b.b_2<BaseLoginResponse> verifyForgetPassword(PasswordRegisterRequest requestForgetPasswordVerify) {
        Intrinsics.checkParameterIsNotNull(requestForgetPasswordVerify, "requestForgetPasswordVerify");
        return this.getApiHelper().submitReviewG(requestForgetPasswordVerify);
    }

    @Override
    public b.b.b_2<Bitmap> getCaptchaImage(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // The key string is passed straight through. The interface calls this parameter code.
        return this.getApiHelper().fetchImage(key);
    }

    @Override
    public b.b.b_2<BaseLoginResponse> verifyCaptcha(CaptchaField requestCaptchaVerify) {
        Intrinsics.checkParameterIsNotNull(requestCaptchaVerify, "requestCaptchaVerify");
        // Captcha verification is routed to fetchSearchResults.
        return this.getApiHelper().fetchSearchResults(requestCaptchaVerify);
    }

    @Override
    public b.b.b_2<BaseLoginResponse> saveLoginResponse(RateRequest requestCodeSend) {
        Intrinsics.checkParameterIsNotNull(requestCodeSend, "requestCodeSend");
        // This sends the request through submitReviewC rather than saving anything locally.
        return this.getApiHelper().submitReviewC(requestCodeSend);
    }

    @Override
    public b.b.b_2<BaseLoginResponse> sendCodeWithRecoverCode(RateRequest requestCodeSend, String smsRecoverCode) {
        Intrinsics.checkParameterIsNotNull(requestCodeSend, "requestCodeSend");
        Intrinsics.checkParameterIsNotNull(smsRecoverCode, "smsRecoverCode");
        // Same request type as saveLoginResponse, plus the recovery code as the second argument.
        return this.getApiHelper().submitReviewCWithToken(requestCodeSend, smsRecoverCode);
    }

    @Override
    public b.b.b_2<BaseLoginResponse> verifyCaptchaSetPassword(RegisterRequest requestCaptchaVerifySetPassword) {
        Intrinsics.checkParameterIsNotNull(requestCaptchaVerifySetPassword, "requestCaptchaVerifySetPassword");
        return this.getApiHelper().submitReviewB(requestCaptchaVerifySetPassword);
    }

    @Override
    public b.b.b_2<LoginResponse> checkUserExists(ServiceCaptchaRequest requestExistUser) {
        Intrinsics.checkParameterIsNotNull(requestExistUser, "requestExistUser");
        return this.getApiHelper().submitReviewE(requestExistUser);
    }

    @Override
    public b.b.b_2<IdResponse> getCaptcha() {
        // Takes no key and maps to fetchProfile. getUser below maps to fetchSettings, and both
        // return IdResponse.
        return this.getApiHelper().fetchProfile();
    }

    @Override
    public b.b.b_2<IdResponse> getUser() {
        return this.getApiHelper().fetchSettings();
    }

    public LoginRepository(CookieStorage preferenceHelper, ApiService apiHelper) {
        // Java requires super to run first, so the base class already holds both helpers before
        // these null checks.
        super(preferenceHelper, apiHelper);
        Intrinsics.checkParameterIsNotNull(preferenceHelper, "preferenceHelper");
        Intrinsics.checkParameterIsNotNull(apiHelper, "apiHelper");
    }
}
