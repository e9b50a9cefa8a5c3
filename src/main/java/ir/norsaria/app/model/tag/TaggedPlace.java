/*
 * Pairs a PlaceInfoEvent with an arbitrary Object tag; both are set once in the constructor, may
 * be null and are only read afterwards.
 */
package ir.norsaria.app.model.tag;

import ir.norsaria.app.place_info.event.PlaceInfoEvent;

public final class TaggedPlace {
    private PlaceInfoEvent place;
    private Object tag;

    public TaggedPlace(PlaceInfoEvent placeInfoEvent, Object obj) {
        this.place = placeInfoEvent;
        this.tag = obj;
    }

    public final PlaceInfoEvent getPlace() {
        return this.place;
    }

    public final Object getTag() {
        return this.tag;
    }
}
