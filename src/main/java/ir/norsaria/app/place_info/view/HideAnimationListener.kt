/*
 * Acts only when an animation ends, hiding the wrapped view; start and repeat events do nothing.
 */
package ir.norsaria.app.place_info.view

import android.view.View
import android.view.animation.Animation

class HideAnimationListener constructor(private val view: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {

    }

    override fun onAnimationEnd(animation: Animation) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        view.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {


    }
}
