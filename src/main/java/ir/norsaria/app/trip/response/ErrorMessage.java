/*
 * Holds one message string from a JSON message field. It has no setter or constructor argument, so
 * the field stays null unless reflection fills it.
 */
package ir.norsaria.app.trip.response;

import com.google.gson.annotations.SerializedName;

public final class ErrorMessage {

    @SerializedName("message")
    private String message;


    public final String getMessage() {
        return this.message;
    }

}
