/*
 * Pairs a response meta block with the list of suggestions, and the constructor requires both to
 * be non-null. getResult hands back the same ArrayList this object holds. Adding to or removing
 * from that list therefore changes this response's equals and hashCode.
 */
package ir.norsaria.app.suggestion;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ir.norsaria.app.trip.response.ResponseMeta;

public final class SuggestionResponse {

    @SerializedName("meta")
    @Expose
    private final ResponseMeta meta;

    @SerializedName("result")
    @Expose
    private final ArrayList<SuggestionModel> result;

    public SuggestionResponse(ResponseMeta meta, ArrayList<SuggestionModel> result) {

        // Throws when either argument is null, naming that argument in the message.
        Intrinsics.checkParameterIsNotNull(meta, "meta");
        Intrinsics.checkParameterIsNotNull(result, "result");

        this.meta = meta;
        this.result = result;
    }

    public ResponseMeta getMeta() {
        return meta;
    }

    public ArrayList<SuggestionModel> getResult() {
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SuggestionResponse)) return false;

        SuggestionResponse suggestionResponse = (SuggestionResponse) o;

        // Goes through the getters, so equality depends on the meta's own equals and on
        // element-by-element list equality. That list equality in turn uses
        // SuggestionModel.equals.
        return Intrinsics.areEqual(getMeta(), suggestionResponse.getMeta()) &&
                Intrinsics.areEqual(getResult(), suggestionResponse.getResult());
    }

    @Override
    public int hashCode() {
        int result1 = getMeta() != null ? getMeta().hashCode() : 0;
        result1 = 31 * result1 + (getResult() != null ? getResult().hashCode() : 0);
        return result1;
    }

    @Override
    public String toString() {
        return "SuggestionResponse(" +
                "meta=" + getMeta() +
                ", result=" + getResult() +
                ')';
    }
}
