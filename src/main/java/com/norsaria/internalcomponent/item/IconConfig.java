/*
 * Mutable holder for how an icon is drawn: size, theme, state flags, padding and a name suffix.
 * The single constructor sets every field, so the declared defaults are always overwritten. Only
 * the suffix and two flags have getters; the other fields are public and read directly.
 */
package com.norsaria.internalcomponent.item;

import com.norsaria.internalcomponent.searchbar.state.SearchBarState;

public class IconConfig {
    public int width = -1;
    public int height = -1;
    public boolean active = false;
    public boolean pressed = false;
    public boolean loading = false;
    public int padding = 0;
    public String suffix = "";
    public SearchBarState theme;
    /**
     * Parameter order differs from field order: theme comes between width and height.
     */
    public IconConfig(int width, SearchBarState theme, int height, boolean active, boolean pressed, boolean loading, int padding, String suffix) {
        this.width = width;
        this.theme = theme;
        this.height = height;
        this.active = active;
        this.pressed = pressed;
        this.loading = loading;
        this.padding = padding;
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getPressed() {
        return pressed;
    }


}
