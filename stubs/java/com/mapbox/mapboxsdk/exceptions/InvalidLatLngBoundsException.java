// Stand-in for the Maps SDK's InvalidLatLngBoundsException (the SDK's native renderer cannot load
// on a plain JVM): thrown when bounds are built from fewer than two points.
package com.mapbox.mapboxsdk.exceptions;

public class InvalidLatLngBoundsException extends RuntimeException {

    public InvalidLatLngBoundsException(int pointCount) {
        super("Cannot create a LatLngBounds from " + pointCount + " items");
    }
}
