/*
 * A mutable route with a name, description, distance, id, a string tag map and an ordered list of
 * RouteSegment steps, filled through setters. Segments start as an empty list and can be replaced
 * only by a non-null list. The getters return the stored list and map themselves, so changing them
 * changes the route.
 */
package ir.norsaria.app.trip.route;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public final class Route {
    private String name;
    private String description;
    /**
     * Boxed, so it is null until setDistance is called.
     */
    private Double distance;
    private String id;
    private Map<String,String> tags;
    /**
     * Starts empty, and setSegments rejects null, so getSegments never returns null.
     */
    private ArrayList<RouteSegment> segments=new ArrayList<RouteSegment>();

    public final String getName() {
        return this.name;
    }

    public final void setDistance(Double distance) {
        this.distance = distance;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSegments(ArrayList<RouteSegment> segments) {
        Objects.requireNonNull(segments);
        this.segments = segments;
    }

    public final void setTags(Map<String,String> tags) {
        this.tags = tags;

    }

    public final String getDescription() {
        return this.description;

    }

    public final void setName(String name) {
        this.name = name;

    }

    public final Double getDistance() {
        return this.distance;
    }

    public final void setDescription(String description) {
        this.description = description;

    }

    public final Map<String,String> getTags() {
        return this.tags;
    }

    public final ArrayList<RouteSegment> getSegments() {
        return this.segments;
    }
}
