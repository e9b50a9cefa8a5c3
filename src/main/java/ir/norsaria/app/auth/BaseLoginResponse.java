/*
 * Holds the envelope of a login reply (a message, two numeric codes and a captcha flag) as Gson
 * reads it from JSON. Every field is boxed, so a key absent from the reply stays null. equals,
 * hashCode and toString each cover all four fields.
 */
package ir.norsaria.app.auth;

import com.google.gson.annotations.SerializedName;

public final class BaseLoginResponse {

    @SerializedName("message")
    private String message;
    @SerializedName("errorCode")
    private Integer errorCode;
    @SerializedName("responseCode")
    private Integer responseCode;
    @SerializedName("captcha")
    private Boolean captcha;

    public final String getMessage() {
        return message;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }

    public final Boolean getCaptcha() {
        return captcha;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseLoginResponse)) return false;

        BaseLoginResponse baseLoginResponse = (BaseLoginResponse) o;

        // Compares each boxed field in a null-safe way, so two replies with the same missing keys
        // are equal.
        return kotlin.jvm.internal.Intrinsics.areEqual(message, baseLoginResponse.message) &&
                kotlin.jvm.internal.Intrinsics.areEqual(errorCode, baseLoginResponse.errorCode) &&
                kotlin.jvm.internal.Intrinsics.areEqual(responseCode, baseLoginResponse.responseCode) &&
                kotlin.jvm.internal.Intrinsics.areEqual(captcha, baseLoginResponse.captcha);
    }

    @Override
    public int hashCode() {
        // A null field adds 0, which keeps hashCode consistent with equals.
        int result = message != null ? message.hashCode() : 0;
        result = 31 * result + (errorCode != null ? errorCode.hashCode() : 0);
        result = 31 * result + (responseCode != null ? responseCode.hashCode() : 0);
        result = 31 * result + (captcha != null ? captcha.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BaseLoginResponse(" +
                "message=" + message +
                ", errorCode=" + errorCode +
                ", responseCode=" + responseCode +
                ", captcha=" + captcha +
                ')';
    }

}
