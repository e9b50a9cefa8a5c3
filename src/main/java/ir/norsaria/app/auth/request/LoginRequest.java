/*
 * Carries a login form as a Gson request body: username, password, captcha key and answer, and two
 * integer ids, each under its annotated JSON name. Username and password must be non-null, while
 * the captcha strings may be null. The class has no accessors, so its contents are read only when
 * it is serialized.
 */
package ir.norsaria.app.auth.request;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LoginRequest {
    @SerializedName("username")
    @Expose
    private String username = "";
    @SerializedName("password")
    @Expose
    private String password = "";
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

    public LoginRequest(String username, String password, String captchaKey, String captchaValue, int uxId, int roleId) {
        Objects.requireNonNull(username);
        this.username = username;
        Objects.requireNonNull(password);
        this.password = password;
        this.captchaKey = captchaKey;
        this.captchaValue = captchaValue;
        this.uxId = uxId;
        this.roleId = roleId;
    }
}
