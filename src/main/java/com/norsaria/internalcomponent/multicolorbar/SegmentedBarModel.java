/*
 * Converts a list of items into segments, one per item and in list order, through a subclass's
 * toSegment.
 */
package com.norsaria.internalcomponent.multicolorbar;

import java.util.ArrayList;
import java.util.List;

public abstract class SegmentedBarModel<T>{
    private List<Segment> segments;
    private List<T> items;
    
    public SegmentedBarModel(List<T> items){
        this.items = items;
        this.segments = new ArrayList<>();
        // toSegment runs inside this constructor, before any subclass field initializers have run.
        // A null items list throws here.
        for(T i: this.items){
            segments.add(toSegment(i));
        }
    }
    
    protected abstract Segment toSegment(T item);

    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * Replaces the segments without touching items, so the two lists may stop matching.
     */
    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

}
