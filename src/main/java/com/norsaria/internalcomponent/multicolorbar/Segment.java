/*
 * Describes one bar segment as a numeric value plus a text label.
 */
package com.norsaria.internalcomponent.multicolorbar;

public interface Segment {
    double getValue();
    String getLabel();
}
