/*
 * Animates a view's layout height from its height when the animation is built to a target height,
 * rewriting the layout params on each frame.
 */
package ir.norsaria.app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    View view;
    final int targetHeight;
    final int startHeight;

    public HeightAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        // The start height is read once here. Build the animation after the view is laid out,
        // because before layout getHeight() gives 0.
        startHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend truncated to an int. Example: start 100, target 300 and time 0.5 give 200.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

    }

    /**
     * Returns true because the view's size changes as the animation runs.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
