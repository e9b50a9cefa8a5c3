/*
 * A mutable step of a Route, holding instruction text, a label, a street, a location string and a
 * mode string, each with a plain getter and setter.
 */
package ir.norsaria.app.trip.route;

import java.util.Objects;

public final class RouteSegment {
    private  String instruction;
    /**
     * Starts empty, and setLabel rejects null, so getLabel never returns null. The other fields
     * start null and accept null.
     */
    private  String label="";
    private  String street;
    private  String location;
    private  String mode;


    public final String getInstruction() {
        return this.instruction;
    }

    public final void setInstruction(String instruction) {
        this.instruction = instruction;

    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        Objects.requireNonNull(label);
        this.label = label;
    }

    public final String getStreet() {
        return this.street;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String location) {
        this.location = location;

    }

    public final String getMode() {
        return this.mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;

    }
}
