/*
 * An immutable Gson body of seven strings, all set by the constructor and written under their keys
 * when serialised.
 */
package ir.norsaria.app.auth.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registration body sent after the SMS code was verified: the profile and the chosen password.
 */
public final class RegisterRequest {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * password and passwordRepeat are sent as separate keys, and the constructor stores whatever
     * it is given.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("passwordRepeat")
    @Expose
    private String passwordRepeat;

    /**
     * The arguments are all strings, so swapping two of them compiles but sends each value under
     * the other's key.
     */
    public RegisterRequest(String username, String firstName, String lastName, String email, String gender, String password, String passwordRepeat) {
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.gender = gender;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
    }
}
