package ir.norsaria.app.util;

import android.text.TextUtils;
import android.util.Patterns;

public class Validators {

    /**
     * A null phone throws on isEmpty, so callers must pass a string.
     */
    public static boolean isValidPhone(String phone) {
        if (phone.isEmpty()) return false;
        // num starts with 09
        if (!phone.startsWith("09")) return false;
        // mobile num length is 11
        if (phone.length() != 11) return false;
        // mobile num must be numeric
        try {
            // The parsed number is discarded. Only the parse outcome decides the result, as for
            // "09123456789".
            Long.parseLong(phone);
        }
        catch (NumberFormatException e) {
            return false;
        }
        // everything ok
        return true;
    }

    //utility method to validate an email id
    public static boolean isValidEmail(String email) {
        // TextUtils.isEmpty also covers null, so the pattern only sees non-empty input.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
