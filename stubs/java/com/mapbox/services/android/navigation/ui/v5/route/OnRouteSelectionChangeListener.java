// Stand-in for the Navigation UI's OnRouteSelectionChangeListener (the served Navigation SDK needs
// a native navigator this machine lacks).
package com.mapbox.services.android.navigation.ui.v5.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;

public interface OnRouteSelectionChangeListener {

    void onNewPrimaryRouteSelected(DirectionsRoute directionsRoute);
}
