/*
 * Start and end hooks that SlideAnimator forwards from Android animation listeners.
 */
package ir.norsaria.app.listener;

public interface AnimationCallback {
    void onAnimationStart();
    void onAnimationEnd();
}
