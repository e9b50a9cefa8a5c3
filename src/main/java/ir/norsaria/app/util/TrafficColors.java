/*
 * Maps traffic labels to hex colour strings and turns a value into a bar height, through a single
 * shared instance.
 */
package ir.norsaria.app.util;

import kotlin.jvm.internal.Intrinsics;

public final class TrafficColors {
    public static final TrafficColors INSTANCE;

    public final String getTrafficColor(String trafficType) {
        Intrinsics.checkParameterIsNotNull(trafficType, "trafficType");
        // Switches on the hash code, then confirms with equals so a colliding string cannot match;
        // low, unknown and any unlisted label fall through to the default colour.
        switch (trafficType.hashCode()) {
            case -905723276:
                if (trafficType.equals("severe")) {
                    return "#9e1312";
                }
                break;
            case -618857213:
                if (trafficType.equals("moderate")) {
                    return "#f07d02";
                }
                break;
            case 107348:
                if (trafficType.equals("low")) {
                    break;
                }
                break;
            case 99152071:
                if (trafficType.equals("heavy")) {
                    return "#ea232d";
                }
                break;
            case -284840886:
                if (trafficType.equals("unknown")) {
                    break;
                }
                break;
        }

        return "#006297";
    }

    public final int getBarHeight(double current, double value, double max) {
        // When current equals max the height is 125; otherwise it is 250 minus value's truncated
        // share of 125. For example, value 50 and max 100 give 125 + (125 - 62) = 188.
        return current == max ? 125 : 125 + (125 - (int) (value / max * (double) 125));
    }

    private TrafficColors() {
    }

    static {
        TrafficColors instance = new TrafficColors();
        INSTANCE = instance;
    }
}
