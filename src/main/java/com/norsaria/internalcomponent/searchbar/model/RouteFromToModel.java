/*
 * Pairs a start and an end address for a route, each a nullable RouteInputAddressModel. Both ends
 * are set by the constructor and can be replaced later through setters. Equality and hashing hand
 * off to the two address objects, which in turn compare their text and LocationModel coordinates,
 * so two routes are equal when both ends hold equal values.
 */
package com.norsaria.internalcomponent.searchbar.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RouteFromToModel {

    @Nullable
    private RouteInputAddressModel addressFrom;

    @Nullable
    public final RouteInputAddressModel getAddressFrom() {
        return this.addressFrom;
    }

    /**
     * equals and hashCode read this field, so changing an end after the route is stored as a
     * HashMap key or HashSet element leaves it under its old hash.
     */
    public final void setAddressFrom(@Nullable RouteInputAddressModel addressFrom) {
        this.addressFrom = addressFrom;
    }

    @Nullable
    private RouteInputAddressModel addressTo;

    @Nullable
    public final RouteInputAddressModel getAddressTo() {
        return this.addressTo;
    }

    public final void setAddressTo(@Nullable RouteInputAddressModel addressTo) {
        this.addressTo = addressTo;

    }

    public RouteFromToModel(@Nullable RouteInputAddressModel addressFrom, @Nullable RouteInputAddressModel addressTo) {
        this.addressFrom = addressFrom;
        this.addressTo = addressTo;
    }

    @NotNull
    public String toString() {
        return "RouteFromToModel(addressFrom=" + this.addressFrom + ", addressTo=" + this.addressTo + ")";
    }

    public int hashCode() {
        RouteInputAddressModel addressFrom = this.addressFrom;
        // With both ends null the result is 0 * 31 + 0 = 0, the same as for any route whose two
        // ends both hash to 0.
        int result = (addressFrom != null ? addressFrom.hashCode() : 0) * 31;
        RouteInputAddressModel addressTo = this.addressTo;
        return result + (addressTo != null ? addressTo.hashCode() : 0);
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof RouteFromToModel) {
                RouteFromToModel route = (RouteFromToModel) other;
                // A null end equals only a null end, because Intrinsics.areEqual returns false
                // when exactly one side is null.
                if (Intrinsics.areEqual(this.addressFrom, route.addressFrom) && Intrinsics.areEqual(this.addressTo, route.addressTo)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
