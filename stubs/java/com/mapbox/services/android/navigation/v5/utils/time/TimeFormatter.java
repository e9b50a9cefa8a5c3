// Stand-in for the Navigation SDK's TimeFormatter (the served Navigation SDK needs a native
// navigator this machine lacks). Formats a remaining time in seconds, rounded to whole minutes,
// as e.g. "2 day 3 hr 5 min", "1 hr 5 min", "12 min" (zero parts left out), or "< 1 min", with the
// digits of the device's locale.
package com.mapbox.services.android.navigation.v5.utils.time;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.mapbox.services.android.navigation.v5.utils.LocaleUtils;

import java.text.NumberFormat;

public class TimeFormatter {

    private TimeFormatter() {
    }

    public static SpannableStringBuilder formatTimeRemaining(Context context, double routeDurationSeconds) {
        long totalMinutes = Math.round(routeDurationSeconds / 60);
        // No spans are set here; the real formatter styles the numbers of the text with spans.
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (totalMinutes < 1) {
            return text.append("< 1 min");
        }
        NumberFormat format = NumberFormat.getIntegerInstance(new LocaleUtils().inferDeviceLocale(context));
        format.setGroupingUsed(false);
        long days = totalMinutes / (24 * 60);
        long hours = totalMinutes / 60 % 24;
        long minutes = totalMinutes % 60;
        if (days > 0) {
            text.append(format.format(days)).append(" day");
        }
        if (hours > 0) {
            append(text, format.format(hours) + " hr");
        }
        if (minutes > 0) {
            append(text, format.format(minutes) + " min");
        }
        return text;
    }

    private static void append(SpannableStringBuilder text, String part) {
        if (text.length() > 0) {
            text.append(' ');
        }
        text.append(part);
    }
}
