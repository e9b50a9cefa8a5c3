/*
 * Maps a login reply's "info" object and its boxed "pass" flag; either one is null when its key is
 * absent.
 */
package ir.norsaria.app.auth;

import com.google.gson.annotations.SerializedName;

public final class LoginResponse {

    @SerializedName("info")
    private LoginInfo info;

    public final LoginInfo getInfo() {
        return info;
    }

    public final class LoginInfo {

        @SerializedName("pass")
        private Boolean pass;

        public final Boolean getPass() {
            return pass;
        }
    }
}
