/*
 * Wraps one image string under the JSON name image, as an element of PoiSubmission's images list.
 */
package ir.norsaria.app.poi.submit;

import java.util.Objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PoiImage {


    @SerializedName("image")
    @Expose
    private String image;


    /**
     * Rejects null. Until this is called, image stays null.
     */
    public final void setImage(String image) {
        this.image = Objects.requireNonNull(image);
    }
}
