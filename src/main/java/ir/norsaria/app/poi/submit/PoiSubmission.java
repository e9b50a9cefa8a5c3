/*
 * Bundles a place submission for Gson serialization: an osmId, a rating, a comment, a list of
 * PoiImage entries and a type code.
 */
package ir.norsaria.app.poi.submit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PoiSubmission {
    @SerializedName("osmId")
    @Expose
    private Long osmId;
    @SerializedName("rate")
    @Expose
    private Integer rate;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("images")
    @Expose
    private List<PoiImage> images = null;
    @SerializedName("poiType")
    @Expose
    private Integer poiType;

    /**
     * Every field is a reference and none is checked, so any of them may be null. The images list
     * is stored as given, so later changes to it appear in the serialized body.
     */
    public PoiSubmission(Long osmId, Integer rate, String comment, List<PoiImage> images, Integer poiType) {
        this.osmId = osmId;
        this.rate = rate;
        this.comment = comment;
        this.images = images;
        this.poiType = poiType;
    }
}
