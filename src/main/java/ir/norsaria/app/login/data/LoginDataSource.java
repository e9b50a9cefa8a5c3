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

/**
 * Login and account operations, each returning a b.b.b_2 of the server response. LoginRepository
 * implements them by forwarding to ApiService.
 */
public interface LoginDataSource extends DataManager {

    b.b.b_2<NotificationResponse> loginUser(LoginRequest requestLoginUser);

    b.b.b_2<BaseLoginResponse> forgetPassword(ProfileRequest requestForgetPassword);

    b.b.b_2<BaseLoginResponse> verifyCode(RegisterRequest2 requestCodeVerify);

    b.b.b_2<BaseLoginResponse> verifyForgetPassword(PasswordRegisterRequest requestForgetPasswordVerify);

    /**
     * LoginRepository names this parameter key.
     */
    b.b.b_2<Bitmap> getCaptchaImage(String code);

    b.b.b_2<BaseLoginResponse> verifyCaptcha(CaptchaField requestCaptchaVerify);

    b.b.b_2<BaseLoginResponse> saveLoginResponse(RateRequest requestCodeSend);

    /**
     * Takes the same request type as saveLoginResponse, plus the recovery code string.
     */
    b.b.b_2<BaseLoginResponse> sendCodeWithRecoverCode(RateRequest requestCodeSend , String smsRecoverCode);

    b.b.b_2<BaseLoginResponse> verifyCaptchaSetPassword(RegisterRequest requestCaptchaVerifySetPassword);

    b.b.b_2<LoginResponse> checkUserExists(ServiceCaptchaRequest requestExist);

    /**
     * Takes no argument and returns IdResponse, the same type as getUser.
     */
    b.b.b_2<IdResponse> getCaptcha();

    b.b.b_2<IdResponse> getUser();

}
