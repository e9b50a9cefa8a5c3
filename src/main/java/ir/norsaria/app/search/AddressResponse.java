/*
 * Maps a JSON reply whose "result" array holds address entries, each pairing an address string
 * with a user string.
 */
package ir.norsaria.app.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AddressResponse {

    /**
     * A null list or a null string inside an entry means that key was absent from the JSON.
     */
    @SerializedName("result")
    @Expose
    private List<AddressResult> result;

    public final List<AddressResult> getResult() {
        return result;
    }

    public final class AddressResult {

        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("user")
        @Expose
        private String user;

        public final String getAddress() {
            return address;
        }

        public final String getUser() {
            return user;
        }
    }
}
