/*
 * @JvmStatic lets Java callers call setMargins directly on ViewMarginHelper, without going through
 * its INSTANCE.
 */
package ir.norsaria.app.util

import android.view.View
import android.view.ViewGroup

/**
 * Sets the four margins of a view in pixels. A view whose layout params carry no margins (no
 * parent that supports them yet) is left as it is.
 */
object ViewMarginHelper {

    @JvmStatic
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(left, top, right, bottom)
            // Changing the params object in place schedules no layout pass, so requestLayout makes
            // the new margins take effect.
            view.requestLayout()
        }
    }
}
