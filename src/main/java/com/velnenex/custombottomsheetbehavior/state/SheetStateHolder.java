/*
 * A single lazily created holder keeps one mutable int, so every caller of getInstance reads and
 * writes the same value.
 */
package com.velnenex.custombottomsheetbehavior.state;

/**
 * Holds the last state the bottom sheet behavior set (its custom codes 1 to 12), shared by every
 * behavior instance.
 */
public class SheetStateHolder {
    private static SheetStateHolder instance;

    public int state;

    public static SheetStateHolder getInstance() {
        // The holder is made on the first call, and later calls return that same object.
        if (instance == null) {
            instance = new SheetStateHolder();
        }
        return instance;
    }
}
