/*
 * Animates a view's height by rewriting its layout params on each frame. The start height is read
 * once, when the animation is built, from the view's current laid-out height. applyTransformation
 * then interpolates from that start height to the target height and requests a new layout.
 */
package com.norsaria.internalcomponent.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    /**
     * Final height in pixels, written into the layout params when the interpolated time reaches 1.
     */
    final int targetHeight;
    View view;
    /**
     * Captured in the constructor, so a view that has not been laid out yet starts from 0.
     */
    final int startHeight;


    public HeightAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = view.getHeight();
    }

    public HeightAnimation(View view, int targetHeight, Animation.AnimationListener animationListener) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = view.getHeight();
        // Same as the two-argument constructor, but also registers a listener for start, repeat
        // and end callbacks.
        this.setAnimationListener(animationListener);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend cast to int, which truncates. For example, start 100, target 300 and time
        // 0.5 give 100 + 200 * 0.5 = 200.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);

        // getLayoutParams must be non-null, which means the view needs a parent.
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that this animation changes the view's size.
        return true;
    }
}
