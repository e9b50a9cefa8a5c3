/*
 * Wraps a single boxed id that Gson reads from the key "id"; it is null when the key is absent.
 */
package ir.norsaria.app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class IdResponse {

    @SerializedName("id")
    @Expose
    private Integer id;

    public final Integer getId() {
        return id;
    }
}
