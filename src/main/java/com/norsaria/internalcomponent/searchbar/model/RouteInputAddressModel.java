/*
 * Holds one end of a route as a nullable address string and a nullable LocationModel, both
 * changeable through setters. equals and hashCode combine the two fields, comparing the location
 * by its coordinates, so the same text with different coordinates counts as a different address.
 */
package com.norsaria.internalcomponent.searchbar.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RouteInputAddressModel {

    @Nullable
    private String address;
    @Nullable
    private LocationModel location;

    @Nullable
    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(@Nullable String address) {
        this.address = address;
    }

    @Nullable
    public final LocationModel getLocation() {
        return this.location;
    }

    public final void setLocation(@Nullable LocationModel location) {
        this.location = location;
    }

    public RouteInputAddressModel(@Nullable String address, @Nullable LocationModel location) {
        this.address = address;
        this.location = location;
    }

    @NotNull
    public String toString() {
        return "RouteInputAddressModel(address=" + this.address + ", location=" + this.location + ")";
    }

    public int hashCode() {
        String address = this.address;
        // Example: address null and location null give 0 * 31 + 0 = 0, and a non-null location
        // then adds its own coordinate-based hash.
        int result = (address != null ? address.hashCode() : 0) * 31;
        LocationModel location = this.location;
        return result + (location != null ? location.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof RouteInputAddressModel) {
                RouteInputAddressModel input = (RouteInputAddressModel) other;
                // An address with no location and the same address with a location are unequal,
                // since a null location matches only a null location.
                if (Intrinsics.areEqual(this.address, input.address) && Intrinsics.areEqual(this.location, input.location)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
