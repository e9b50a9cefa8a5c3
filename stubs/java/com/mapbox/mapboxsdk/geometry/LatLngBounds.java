// Stand-in for the Maps SDK's LatLngBounds (the SDK's native renderer cannot load on a plain JVM):
// a north/east/south/west box built from points.
package com.mapbox.mapboxsdk.geometry;

import com.mapbox.mapboxsdk.exceptions.InvalidLatLngBoundsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a box as four edges, with a centre, a contains test and a builder that takes the extremes
 * of its points; the SDK's class also offers union, intersect and span, which this stub does not
 * have.
 */
public class LatLngBounds {

    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    private LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
    }

    public boolean contains(LatLng point) {
        return point.getLatitude() <= latNorth && point.getLatitude() >= latSouth
                && point.getLongitude() <= lonEast && point.getLongitude() >= lonWest;
    }

    @Override
    public String toString() {
        return "N:" + latNorth + "; E:" + lonEast + "; S:" + latSouth + "; W:" + lonWest;
    }

    public static final class Builder {

        private final List<LatLng> points = new ArrayList<>();

        public Builder include(LatLng point) {
            points.add(point);
            return this;
        }

        public Builder includes(List<LatLng> list) {
            points.addAll(list);
            return this;
        }

        /** Needs at least two points, like the real builder. */
        public LatLngBounds build() {
            if (points.size() < 2) {
                throw new InvalidLatLngBoundsException(points.size());
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng p : points) {
                north = Math.max(north, p.getLatitude());
                south = Math.min(south, p.getLatitude());
                east = Math.max(east, p.getLongitude());
                west = Math.min(west, p.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
