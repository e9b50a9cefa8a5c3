/*
 * Wraps HeightAnimation so callers give only a view, a target height and a duration. Each call
 * builds a new animation from the view's current height, stores it in the field and starts it on
 * the view. Because the start height is reread each time, a later call picks up from whatever
 * height an earlier, interrupted one reached.
 */
package com.norsaria.internalcomponent.animation;

import android.view.View;
import android.view.animation.Animation;

public final class HeightAnimator {
    /**
     * Holds only the most recently started animation; each call overwrites it.
     */
    private HeightAnimation animation;

    public final void animateHeight(View view, int height, long duration) {
        animation = new HeightAnimation(view, height);
        if (animation != null) {
            animation.setDuration(duration);
        }
        view.startAnimation(animation);
    }

    public final void animateHeightWithListener(View view, int height, long duration, Animation.AnimationListener listener) {
        // Same as animateHeight, but the listener receives the animation's start and end
        // callbacks.
        animation = new HeightAnimation(view, height, listener);
        if (animation != null) {
            animation.setDuration(duration);
        }
        view.startAnimation(animation);
    }

    public final void startHeightAnimation(View view, int height, long duration) {
        animation = new HeightAnimation(view, height);
        if (animation != null) {
            animation.setDuration(duration);
        }
        // Same steps as animateHeight.
        view.startAnimation(animation);
    }
}
