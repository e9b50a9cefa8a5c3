/*
 * An immutable Gson body of one string and two ints, set once by the constructor and only
 * serialised.
 */
package ir.norsaria.app.auth.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the send-code and call-me requests: the mobile number and the server's ux and role ids.
 */
public final class RateRequest {
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * The ints are primitives, so they are always sent, even as 0.
     */
    @SerializedName("uxId")
    @Expose
    private int uxId;
    @SerializedName("roleId")
    @Expose
    private int roleId;

    public RateRequest(String username, int uxId, int roleId) {
        this.username = username;
        this.uxId = uxId;
        this.roleId = roleId;
    }
}
