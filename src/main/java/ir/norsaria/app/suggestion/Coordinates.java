/*
 * Holds a latitude and longitude pair that Gson reads from "lat" and "lon"; each boxed Double
 * stays null when its key is missing.
 */
package ir.norsaria.app.suggestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Coordinates {

    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("lon")
    @Expose
    private Double lon;

    public final Double getLat() {
        return lat;
    }

    public final Double getLon() {
        return lon;
    }
}
