/*
 * Holds a response read from JSON: a ResponseMeta under meta and a list of PoiModel places under
 * result. Neither field has an initializer, so a missing key leaves it null. equals, hashCode and
 * toString reach the fields through the getters.
 */
package ir.norsaria.app.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.norsaria.app.trip.response.ResponseMeta;

import java.util.ArrayList;

public final class GeoInfoResponse {

    @Expose
    @SerializedName("meta")
    private ResponseMeta meta;
    @Expose
    @SerializedName("result")
    private ArrayList<PoiModel> result;

    public ResponseMeta getMeta() {
        return meta;
    }

    public ArrayList<PoiModel> getResult() {
        return result;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GeoInfoResponse) {
                GeoInfoResponse other = (GeoInfoResponse) o;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.getMeta(), other.getMeta()) && kotlin.jvm.internal.Intrinsics.areEqual(this.getResult(), other.getResult())) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int resultHash = 0;
        ResponseMeta responseMeta = this.getMeta();
        // Null parts count 0. With meta null and an empty result list the hash is 0 * 31 + 1 = 1,
        // since an empty ArrayList hashes to 1.
        int hash = (responseMeta != null ? responseMeta.hashCode() : 0) * 31;
        ArrayList list = this.getResult();
        if (list != null) {
            resultHash = list.hashCode();
        }

        return hash + resultHash;
    }


    public String toString() {
        return "GeoInfoResponse(meta=" + this.getMeta() + ", result=" + this.getResult() + ")";
    }
}
