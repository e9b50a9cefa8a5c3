/*
 * Provides a static trackEvent hook taking three strings; its body is empty.
 */
package com.norsaria.internalcomponent.animation;

public class Tracker {
    public static void trackEvent(String cat, String act, String lab) {
    }
}
