/*
 * A Gson model of a user profile: five string fields read from JSON by key and exposed through
 * getters only. With no setters or constructor taking values, its data comes from deserialisation.
 */
package ir.norsaria.app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login answer gives it; stored as JSON in the preferences.
 */
public final class NotificationResponse {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("imagePath")
    @Expose
    private String imagePath;

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImagePath() {
        return imagePath;
    }
}
