package ir.norsaria.app.util

import android.view.View
import android.view.ViewGroup

object ViewMarginHelper {

    /**
     * Sets all four margins in pixels. A view whose layout params carry no margins is left as it
     * is.
     */
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val params = view.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }
}
