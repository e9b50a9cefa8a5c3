/*
 * Reads screen dimensions in pixels from the default display's metrics, and shows or hides the
 * soft keyboard for an activity.
 */
package ir.norsaria.app.util

import android.content.Context
import android.graphics.Point
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

object DisplayUtils {

    fun getScreenSize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(Point())
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // Both values come from getMetrics, so the point is width by height in pixels.
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    fun toggleKeyboard(open: Boolean, activity: AppCompatActivity) {
        try {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            if (open) {
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            } else {
                // Hiding needs the focused view's window token; with no focused view the throw is
                // swallowed below and nothing happens.
                imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
            }
        } catch (ignored: Exception) {

        }

    }
}
