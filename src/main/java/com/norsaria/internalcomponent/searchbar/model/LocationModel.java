/*
 * Holds an optional latitude and longitude as boxed Doubles, fixed by the constructor and read
 * through getters, with equality, hashing and a readable string form that all go by the two
 * values.
 */
package com.norsaria.internalcomponent.searchbar.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationModel {

    @Nullable
    private Double latitude;

    @Nullable
    private Double longitude;

    @Nullable
    public final Double getLatitude() {
        return this.latitude;
    }

    @Nullable
    public final Double getLongitude() {
        return this.longitude;
    }

    public LocationModel(@Nullable Double latitude, @Nullable Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @NotNull
    public String toString() {
        return "LocationModel(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

    public int hashCode() {
        Double latitude = this.latitude;
        // A null coordinate counts as 0, and the latitude hash is multiplied by 31 before the
        // longitude hash is added, so latitude 1.0 with longitude null and the reverse normally
        // hash differently.
        int result = (latitude != null ? latitude.hashCode() : 0) * 31;
        Double longitude = this.longitude;
        return result + (longitude != null ? longitude.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof LocationModel) {
                LocationModel location = (LocationModel) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise uses Double.equals,
                // which, unlike ==, counts NaN equal to NaN and 0.0 unequal to -0.0.
                if (Intrinsics.areEqual((Object) this.latitude, (Object) location.latitude) && Intrinsics.areEqual((Object) this.longitude, (Object) location.longitude)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
