/*
 * An immutable Gson request body. The constructor sets all five fields once and there are no
 * getters, so the object exists only to be serialised.
 */
package ir.norsaria.app.auth.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forgot-password body: the mobile number with the captcha answer and the server's ux and role ids.
 */
public final class ProfileRequest {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("captchaKey")
    @Expose
    private String captchaKey;
    @SerializedName("captchaValue")
    @Expose
    private String captchaValue;
    /**
     * uxId and roleId are primitives, so they are always written as numbers. String fields left
     * null are dropped by Gson's default settings.
     */
    @SerializedName("uxId")
    @Expose
    private int uxId;
    @SerializedName("roleId")
    @Expose
    private int roleId;

    public ProfileRequest(String username, String captchaKey, String captchaValue, int uxId, int roleId) {
        this.username = username;
        this.captchaKey = captchaKey;
        this.captchaValue = captchaValue;
        this.uxId = uxId;
        this.roleId = roleId;
    }
}
