/*
 * Carries a registration request with username, validation code, captcha key and answer, and two
 * integer ids, each under its annotated JSON name.
 */
package ir.norsaria.app.auth.request;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RegisterRequest2 {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("validationCode")
    @Expose
    private String validationCode;
    /**
     * Defaults to an empty string. The constructor always replaces it and rejects null.
     */
    @SerializedName("captchaKey")
    @Expose
    private String captchaKey = "";
    @SerializedName("captchaValue")
    @Expose
    private String captchaValue = "";
    @SerializedName("uxId")
    @Expose
    private int uxId;
    @SerializedName("roleId")
    @Expose
    private int roleId;

    /**
     * Only the two captcha strings are null-checked. Username and validationCode may be null, and
     * the ids accept any int.
     */
    public RegisterRequest2(String username, String validationCode, String captchaKey, String captchaValue, int uxId, int roleId) {
        this.username = username;
        this.validationCode = validationCode;
        Objects.requireNonNull(captchaKey);
        this.captchaKey = captchaKey;
        Objects.requireNonNull(captchaValue);
        this.captchaValue = captchaValue;
        this.uxId = uxId;
        this.roleId = roleId;
    }


}
