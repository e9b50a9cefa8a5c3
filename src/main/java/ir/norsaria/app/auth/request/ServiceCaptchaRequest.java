/*
 * Carries a username, a numeric service id and a captcha key and answer as a Gson request body.
 */
package ir.norsaria.app.auth.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class ServiceCaptchaRequest {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("serviceId")
    @Expose
    private int serviceId;
    @SerializedName("captchaKey")
    @Expose
    private String captchaKey;
    @SerializedName("captchaValue")
    @Expose
    private String captchaValue;

    /**
     * Username and both captcha strings must be non-null. serviceId is not range-checked.
     */
    public ServiceCaptchaRequest(String username, int serviceId, String captchaKey, String captchaValue) {
        Objects.requireNonNull(username);
        this.username = username;
        this.serviceId = serviceId;
        Objects.requireNonNull(captchaKey);
        this.captchaKey = captchaKey;
        Objects.requireNonNull(captchaValue);
        this.captchaValue = captchaValue;
    }

    /**
     * Uses empty strings and service id 2002, which pass the same null checks as the full
     * constructor.
     */
    public ServiceCaptchaRequest() {
        this("", 2002, "", "");
    }


}
