/*
 * Carries the body of a password-setting registration step: username, validation code, the
 * password typed twice, captcha key and answer, and two integer ids.
 */
package ir.norsaria.app.auth.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PasswordRegisterRequest {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("validationCode")
    @Expose
    private String validationCode;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("passwordRepeat")
    @Expose
    private String passwordRepeat;
    @SerializedName("captchaKey")
    @Expose
    private String captchaKey;
    @SerializedName("captchaValue")
    @Expose
    private String captchaValue;
    @SerializedName("uxId")
    @Expose
    private int uxId;
    @SerializedName("roleId")
    @Expose
    private int roleId;

    /**
     * None of the arguments is checked, so any string may be null. The constructor also does not
     * compare password with passwordRepeat.
     */
    public PasswordRegisterRequest(String username, String validationCode, String password, String passwordRepeat, String captchaKey, String captchaValue, int uxId, int roleId) {
        this.username = username;
        this.validationCode = validationCode;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
        this.captchaKey = captchaKey;
        this.captchaValue = captchaValue;
        this.uxId = uxId;
        this.roleId = roleId;
    }
}
