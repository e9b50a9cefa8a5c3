/*
 * Holds what Gson writes as the body of a POI photo upload. SerializedName fixes each JSON key,
 * and Expose keeps a field when Gson is set to skip unmarked ones.
 */
package ir.norsaria.app.model.request;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.norsaria.app.poi.submit.PoiImage;

/**
 * Body of the POI photo upload: the place, an optional name and note, its activity code and the
 * images as data URIs.
 */
public final class OsmImageRequest {
    @SerializedName("osmId")
    @Expose
    private Long osmId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("poiType")
    @Expose
    private Integer poiType;
    @SerializedName("images")
    @Expose
    private List<PoiImage> images;

    /**
     * Values are stored as passed, with no copy or null check. By default Gson leaves null fields
     * out of the body.
     */
    public OsmImageRequest(Long osmId, String name, String note, Integer poiType, List<PoiImage> images) {
        this.osmId = osmId;
        this.name = name;
        this.note = note;
        this.poiType = poiType;
        this.images = images;
    }
}
