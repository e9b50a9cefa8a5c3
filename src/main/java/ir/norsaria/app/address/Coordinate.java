/*
 * Immutable latitude and longitude pair, set once through the constructor or by Gson from the lat
 * and lon keys, with value equality over both numbers.
 */
package ir.norsaria.app.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Coordinate {
    @Expose
    @SerializedName("lat")
    private final double lat;
    @Expose
    @SerializedName("lon")
    private final double lon;

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    public Coordinate(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }


    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Coordinate) {
                Coordinate other = (Coordinate) o;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
                // keeps equals in line with the bit-based hashCode.
                if (Double.compare(this.lat, other.lat) == 0 && Double.compare(this.lon, other.lon) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        long bits = Double.doubleToLongBits(this.lat);
        // Folds the 64 bits into 32 by XOR of the two halves. For lat 0.0 and lon 1.0 the result
        // is 0 * 31 + 1072693248.
        int latHash = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.lon);
        int lonHash = (int) (bits ^ bits >>> 32);
        return (latHash * 31 + lonHash);
    }


    public String toString() {
        return "Coordinate(lat=" + this.lat + ", lon=" + this.lon + ")";
    }
}
