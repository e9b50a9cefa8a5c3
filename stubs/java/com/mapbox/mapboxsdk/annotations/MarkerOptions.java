// Stand-in for the Maps SDK's MarkerOptions (the SDK's native renderer cannot load on a plain
// JVM): position and icon of a marker to add.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MarkerOptions {

    private LatLng position;
    private Icon icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public Icon getIcon() {
        return icon;
    }

    public Marker getMarker() {
        return new Marker(position, icon);
    }
}
