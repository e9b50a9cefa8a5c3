// Stand-in for the Navigation UI's NavigationMapRoute: the real one draws routes on the Maps SDK's
// native renderer, which cannot load on a plain JVM. This one keeps the routes it is given (the
// first is the primary route) and the selection listener; nothing is drawn. performRouteClick
// plays the user's tap on a shown route, for tests and hosts.
package com.mapbox.services.android.navigation.ui.v5.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class NavigationMapRoute {

    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final List<DirectionsRoute> routes = new ArrayList<>();
    private OnRouteSelectionChangeListener listener;

    public NavigationMapRoute(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
    }

    public void addRoutes(List<DirectionsRoute> directionsRoutes) {
        routes.clear();
        routes.addAll(directionsRoutes);
    }

    public void removeRoute() {
        routes.clear();
    }

    public void setOnRouteSelectionChangeListener(OnRouteSelectionChangeListener listener) {
        this.listener = listener;
    }

    /** The routes shown, primary first. */
    public List<DirectionsRoute> getRoutes() {
        return new ArrayList<>(routes);
    }

    /** A tap on the shown route at this index: it becomes the primary route and the listener hears of it. */
    public void performRouteClick(int index) {
        DirectionsRoute route = routes.remove(index);
        routes.add(0, route);
        if (listener != null) {
            listener.onNewPrimaryRouteSelected(route);
        }
    }
}
