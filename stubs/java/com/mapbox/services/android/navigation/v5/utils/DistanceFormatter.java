// Stand-in for the Navigation SDK's DistanceFormatter (the served Navigation SDK needs a native
// navigator this machine lacks). Formats metres for display, with the digits of the given
// language:
//   metric:   under 1 km "N m" (whole metres); under 10 km "N.N km"; otherwise "N km";
//   imperial: under 0.1 mi "N ft" (whole feet); under 10 mi "N.N mi"; otherwise "N mi".
package com.mapbox.services.android.navigation.v5.utils;

import android.content.Context;
import android.text.SpannableString;

import com.mapbox.api.directions.v5.DirectionsCriteria;

import java.text.NumberFormat;
import java.util.Locale;

public class DistanceFormatter {

    private static final double METRES_PER_MILE = 1609.344;
    private static final double FEET_PER_METRE = 3.28084;

    private final String unitType;
    private final Locale locale;

    public DistanceFormatter(Context context, String language, String unitType) {
        this.unitType = unitType;
        this.locale = language == null ? Locale.getDefault() : new Locale(language);
    }

    public SpannableString formatDistance(double distanceMetres) {
        String text;
        if (DirectionsCriteria.IMPERIAL.equals(unitType)) {
            double miles = distanceMetres / METRES_PER_MILE;
            if (miles < 0.1) {
                text = number(distanceMetres * FEET_PER_METRE, 0) + " ft";
            } else {
                text = number(miles, miles < 10 ? 1 : 0) + " mi";
            }
        } else {
            if (distanceMetres < 1000) {
                text = number(distanceMetres, 0) + " m";
            } else {
                double kilometres = distanceMetres / 1000;
                text = number(kilometres, kilometres < 10 ? 1 : 0) + " km";
            }
        }
        // A plain string with no spans; the real formatter styles the number part of the text with
        // spans.
        return new SpannableString(text);
    }

    private String number(double value, int fractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        return format.format(value);
    }
}
