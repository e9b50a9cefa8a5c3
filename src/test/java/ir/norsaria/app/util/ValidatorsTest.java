/*
 * Checks that isValidPhone accepts an eleven-digit string beginning 09 and rejects the empty
 * string, a number without its leading 0, ten or twelve digits, and a trailing letter.
 */
package ir.norsaria.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mobile number rule the login's first step applies. */
public class ValidatorsTest {
    @Test
    public void mobileMustBeElevenDigitsStartingWith09() {
        assertTrue(Validators.isValidPhone("09123456789"));
        assertFalse(Validators.isValidPhone(""));
        assertFalse(Validators.isValidPhone("9123456789"));
        assertFalse(Validators.isValidPhone("0912345678"));
        assertFalse(Validators.isValidPhone("091234567890"));
        assertFalse(Validators.isValidPhone("0912345678a"));
    }
}
