/*
 * Collects Route objects in insertion order. Routes are added one at a time and read by index or
 * as the whole live list.
 */
package ir.norsaria.app.trip.route;

import java.util.ArrayList;
import java.util.Objects;

public final class TripRoutesResponse  {
    private ArrayList<Route> routes=new ArrayList<Route>();


    /**
     * An out-of-range index throws IndexOutOfBoundsException from the list.
     */
    public final Route getRoute(int index) {
        Object route = this.routes.get(index);
        Objects.requireNonNull(route);
        return (Route)route;
    }

    public final ArrayList<Route> getRoutes() {
        return this.routes;
    }

    public final void addRoute(Route route) {
        Objects.requireNonNull(route);
        this.routes.add(route);
    }
}
