/*
 * Response wrapper with a ResponseMeta and a list of PoiModel places, read from the meta and
 * result keys.
 */
package ir.norsaria.app.poi.category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.norsaria.app.address.PoiModel;
import ir.norsaria.app.trip.response.ResponseMeta;

import java.util.ArrayList;

public final class PoiListResponse {
    @Expose
    @SerializedName("meta")
    private ResponseMeta meta;
    @Expose
    @SerializedName("result")
    private ArrayList<PoiModel> result;

    /** An answer without places, as a failed list request leaves its states. */
    public PoiListResponse() {
        // Gson calls this no-argument constructor, so result stays an empty list when the JSON has
        // no result key and is replaced when the key is present.
        result = new ArrayList<>();
    }

    public ResponseMeta getMeta() {
        return meta;
    }

    public ArrayList<PoiModel> getResult() {
        return result;
    }
}
