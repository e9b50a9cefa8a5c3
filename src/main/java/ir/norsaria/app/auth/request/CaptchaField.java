/*
 * Holds a captcha key and the user's typed answer as a pair. Gson writes them under the JSON names
 * captchaKey and captchaValue, not the Java field names. The constructors and setters reject null,
 * so both fields are non-null strings after construction. Equality, hashing and toString are based
 * on the two values.
 */
package ir.norsaria.app.auth.request;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class CaptchaField {
    @SerializedName(value = "captchaKey")
    private String captchaRand;
    @SerializedName(value = "captchaValue")
    private String captchaText;

    /**
     * Starts with both fields empty, so a blank instance still meets the non-null rule.
     */
    public CaptchaField() {
        this("", "");
    }

    public CaptchaField(String captchaRand, String captchaText) {
        Objects.requireNonNull(captchaRand);
        Objects.requireNonNull(captchaText);
        this.captchaRand = captchaRand;
        this.captchaText = captchaText;
    }


    public final String getCaptchaRand() {
        return this.captchaRand;
    }

    public final void setCaptchaRand(String captchaRand) {
        Objects.requireNonNull(captchaRand);
        this.captchaRand = captchaRand;
    }

    public final String getCaptchaText() {
        return this.captchaText;
    }

    public final void setCaptchaText(String captchaText) {
        Objects.requireNonNull(captchaText);
        this.captchaText = captchaText;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CaptchaField) {
                CaptchaField other = (CaptchaField) o;
                // Objects.equals is used even though the setters forbid null, so a null that was
                // set by reflection still compares without throwing.
                if (Objects.equals(captchaRand, other.captchaRand) && Objects.equals(captchaText, other.captchaText)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes hash(rand) * 31 + hash(text), with null counting as 0, so swapping the two
        // strings usually changes the result.
        int result = (captchaRand != null ? captchaRand.hashCode() : 0) * 31;
        return result + (captchaText != null ? captchaText.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CaptchaField(captchaRand=" + captchaRand + ", captchaText=" + captchaText + ")";
    }
}
