/*
 * Starts one of four slide animations, loaded from anim resources, on a view, and forwards the
 * animation's start and end events to an optional AnimationCallback. Each method builds a fresh
 * Animation and listener per call. Repeat events are ignored, and a null callback simply means no
 * notifications.
 */
package ir.norsaria.app.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ir.norsaria.app.R;
import ir.norsaria.app.listener.AnimationCallback;

public class SlideAnimator {
    public static void slideInRight(View view, Context context, AnimationCallback listener) {

        // Only this method returns early for a null context, doing nothing and firing no
        // callbacks. The other three pass the context straight to loadAnimation and so need it to
        // be non-null.
        if (context == null)
            return;

        Animation newSlideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        // Each listener call is null-checked, so passing no callback is allowed.
        newSlideInLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(newSlideInLeft);
    }

    public static void slideInLeft(View view, Context context, AnimationCallback listener) {
        // Loads slide_in_left and expects a non-null context, since this method has no early
        // return.
        Animation newSlideInLeft = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        newSlideInLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(newSlideInLeft);
    }

    public static void slideOutRight(View view, Context context, AnimationCallback listener) {
        // Same flow as slideInRight, but with slide_out_right and no context check.
        Animation newSlideouttRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        newSlideouttRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(newSlideouttRight);
    }

    public static void slideOutLeft(View view, Context context, AnimationCallback listener) {
        // Same flow with slide_out_left, and the end callback fires once the slide-out finishes.
        Animation newSlideOutLeft = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        newSlideOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(newSlideOutLeft);
    }
}
