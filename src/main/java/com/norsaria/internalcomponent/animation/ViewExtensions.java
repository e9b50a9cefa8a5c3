/*
 * Static helpers that set a view's visibility. hide uses GONE, which frees the view's layout
 * space; makeInvisible uses INVISIBLE, which keeps that space.
 */
package com.norsaria.internalcomponent.animation;

import android.view.View;

public final class ViewExtensions {
    public static final void hide(View receiver) {
        receiver.setVisibility(View.GONE);
    }

    public static final void show(View receiver) {
        receiver.setVisibility(View.VISIBLE);
    }

    public static final void makeInvisible(View receiver) {
        receiver.setVisibility(View.INVISIBLE);
    }
}
