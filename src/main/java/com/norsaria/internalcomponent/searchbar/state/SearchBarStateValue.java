/*
 * Describes one look of the search bar as an immutable bundle of a background colour, four icon
 * ints with their colours and visibility flags, visibility flags for the title, address input,
 * route rows, add-route control and the bar itself, and a SearchBarMode. All 21 fields are fixed
 * by the one constructor, which checks only the mode for null. Equality and hashing cover all 21
 * fields, so two instances built from the same arguments are interchangeable in comparisons and as
 * map keys.
 */
package com.norsaria.internalcomponent.searchbar.state;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchBarStateValue {

    /**
     * Stored as a plain int and only copied, compared and hashed within this class, which never
     * reads it as a colour.
     */
    private final int backgroundColor;

    /**
     * Icon fields are plain ints, compared with == in equals and added directly into hashCode.
     */
    private final int rightIcon;

    private final int leftIcon;

    private final int voiceIcon;

    private final int backIcon;

    /**
     * An icon's colour and its visibility are separate fields, so an icon can be marked hidden
     * while its colour is still kept.
     */
    private final int rightIconColor;

    private final boolean rightIconVisible;

    private final int leftIconColor;

    private final boolean leftIconVisible;

    private final int voiceIconColor;

    private final boolean voiceIconVisible;

    private final int backIconColor;

    private final boolean backIconVisible;

    private final boolean titleVisible;

    private final boolean addressInputVisible;

    private final boolean routeFromVisible;

    /**
     * Has no getter, so within this class it is used only in toString, equals and hashCode.
     */
    private final boolean routeMiddleVisible;

    private final boolean routeToVisible;

    /**
     * Like routeMiddleVisible and searchBarVisible, this flag has no getter.
     */
    private final boolean addRouteVisible;

    private final boolean searchBarVisible;

    /**
     * Holds a SearchBarMode, not a number or flag, and is the one reference-typed field and the
     * only one the constructor checks for null.
     */
    private final SearchBarMode searchBarFullSize;

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getRightIcon() {
        return this.rightIcon;
    }

    public final int getLeftIcon() {
        return this.leftIcon;
    }

    public final int getVoiceIcon() {
        return this.voiceIcon;
    }

    public final int getBackIcon() {
        return this.backIcon;
    }

    public final int getRightIconColor() {
        return this.rightIconColor;
    }

    public final int getLeftIconColor() {
        return this.leftIconColor;
    }

    public final int getVoiceIconColor() {
        return this.voiceIconColor;
    }

    public final int getBackIconColor() {
        return this.backIconColor;

    }

    public final boolean getRightIconVisible() {
        return this.rightIconVisible;
    }

    public final boolean getLeftIconVisible() {
        return this.leftIconVisible;
    }

    public final boolean getVoiceIconVisible() {
        return this.voiceIconVisible;
    }

    public final boolean getBackIconVisible() {
        return this.backIconVisible;
    }


    public final boolean getTitleVisible() {
        return this.titleVisible;
    }

    public final boolean getAddressInputVisible() {
        return this.addressInputVisible;
    }

    public final boolean getRouteFromVisible() {
        return this.routeFromVisible;
    }

    public final boolean getRouteToVisible() {
        return this.routeToVisible;
    }

    @NotNull
    public final SearchBarMode getSearchBarFullSize() {
        return this.searchBarFullSize;
    }

    @NotNull
    public String toString() {
        // Lists the fields in constructor parameter order, which differs from the order they are
        // declared in.
        return "SearchBarStateValue(backgroundColor=" + this.backgroundColor + ", rightIcon=" + this.rightIcon + ", leftIcon=" + this.leftIcon + ", voiceIcon=" + this.voiceIcon + ", backIcon=" + this.backIcon + ", rightIconColor=" + this.rightIconColor + ", leftIconColor=" + this.leftIconColor + ", voiceIconColor=" + this.voiceIconColor + ", backIconColor=" + this.backIconColor + ", rightIconVisible=" + this.rightIconVisible + ", leftIconVisible=" + this.leftIconVisible + ", voiceIconVisible=" + this.voiceIconVisible + ", backIconVisible=" + this.backIconVisible + ", titleVisible=" + this.titleVisible + ", addressInputVisible=" + this.addressInputVisible + ", routeFromVisible=" + this.routeFromVisible + ", routeMiddleVisible=" + this.routeMiddleVisible + ", routeToVisible=" + this.routeToVisible + ", addRouteVisible=" + this.addRouteVisible + ", searchBarVisible=" + this.searchBarVisible + ", searchBarFullSize=" + this.searchBarFullSize + ")";
    }

    public int hashCode() {
        // Folds the fields in constructor order as result = result * 31 + next, with each boolean
        // counted as 1 or 0, and int overflow wraps silently. Example: with every int 0 and every
        // boolean false, result stays 0 until the last step, so the hash is just the mode's enum
        // hash, which is identity-based and can differ between runs.
        int result = this.backgroundColor;
        result = result * 31 + this.rightIcon;
        result = result * 31 + this.leftIcon;
        result = result * 31 + this.voiceIcon;
        result = result * 31 + this.backIcon;
        result = result * 31 + this.rightIconColor;
        result = result * 31 + this.leftIconColor;
        result = result * 31 + this.voiceIconColor;
        result = result * 31 + this.backIconColor;
        // A true flag adds 1 at its position, so flipping a single flag shifts the final hash by a
        // power of 31, taken modulo 2^32.
        result = result * 31 + (this.rightIconVisible ? 1 : 0);
        result = result * 31 + (this.leftIconVisible ? 1 : 0);
        result = result * 31 + (this.voiceIconVisible ? 1 : 0);
        result = result * 31 + (this.backIconVisible ? 1 : 0);
        result = result * 31 + (this.titleVisible ? 1 : 0);
        result = result * 31 + (this.addressInputVisible ? 1 : 0);
        result = result * 31 + (this.routeFromVisible ? 1 : 0);
        result = result * 31 + (this.routeMiddleVisible ? 1 : 0);
        result = result * 31 + (this.routeToVisible ? 1 : 0);
        result = result * 31 + (this.addRouteVisible ? 1 : 0);
        result = result * 31 + (this.searchBarVisible ? 1 : 0);
        SearchBarMode mode = this.searchBarFullSize;
        // A null mode would add 0, although the constructor passes the mode to Intrinsics.checkParameterIsNotNull first.
        result = result * 31 + (mode != null ? mode.hashCode() : 0);
        return result;
    }


    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof SearchBarStateValue) {
                SearchBarStateValue value = (SearchBarStateValue)other;
                // Compares every field, including the three that have no getters. Ints and
                // booleans use ==, and the mode goes through Intrinsics.areEqual.
                if (this.backgroundColor == value.backgroundColor && this.rightIcon == value.rightIcon && this.leftIcon == value.leftIcon && this.voiceIcon == value.voiceIcon && this.backIcon == value.backIcon && this.rightIconColor == value.rightIconColor && this.leftIconColor == value.leftIconColor && this.voiceIconColor == value.voiceIconColor && this.backIconColor == value.backIconColor && this.rightIconVisible == value.rightIconVisible && this.leftIconVisible == value.leftIconVisible && this.voiceIconVisible == value.voiceIconVisible && this.backIconVisible == value.backIconVisible && this.titleVisible == value.titleVisible && this.addressInputVisible == value.addressInputVisible && this.routeFromVisible == value.routeFromVisible && this.routeMiddleVisible == value.routeMiddleVisible && this.routeToVisible == value.routeToVisible && this.addRouteVisible == value.addRouteVisible && this.searchBarVisible == value.searchBarVisible && Intrinsics.areEqual(this.searchBarFullSize, value.searchBarFullSize)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * The arguments are positional and many share a type, nine ints and eleven booleans, so
     * swapping two of the same kind still compiles and no check here catches it.
     */
    public SearchBarStateValue(int backgroundColor, int rightIcon, int leftIcon, int voiceIcon, int backIcon, int rightIconColor, int leftIconColor, int voiceIconColor, int backIconColor, boolean rightIconVisible, boolean leftIconVisible, boolean voiceIconVisible, boolean backIconVisible, boolean titleVisible, boolean addressInputVisible, boolean routeFromVisible, boolean routeMiddleVisible, boolean routeToVisible, boolean addRouteVisible, boolean searchBarVisible, SearchBarMode searchBarFullSize) {
        // Only the mode goes to Intrinsics.checkParameterIsNotNull here. The primitive arguments cannot be null.
        Intrinsics.checkParameterIsNotNull(searchBarFullSize, "searchBarFullSize");
        // The ints are stored as given with no range check, so 0, negatives and any other int are
        // kept unchanged.
        this.backgroundColor = backgroundColor;
        this.rightIcon = rightIcon;
        this.leftIcon = leftIcon;
        this.voiceIcon = voiceIcon;
        this.backIcon = backIcon;
        this.rightIconColor = rightIconColor;
        this.leftIconColor = leftIconColor;
        this.voiceIconColor = voiceIconColor;
        this.backIconColor = backIconColor;
        this.rightIconVisible = rightIconVisible;
        this.leftIconVisible = leftIconVisible;
        this.voiceIconVisible = voiceIconVisible;
        this.backIconVisible = backIconVisible;
        this.titleVisible = titleVisible;
        this.addressInputVisible = addressInputVisible;
        this.routeFromVisible = routeFromVisible;
        this.routeMiddleVisible = routeMiddleVisible;
        this.routeToVisible = routeToVisible;
        this.addRouteVisible = addRouteVisible;
        this.searchBarVisible = searchBarVisible;
        this.searchBarFullSize = searchBarFullSize;
    }
}
