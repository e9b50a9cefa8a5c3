/*
 * Singleton click listener whose onClick ignores every click and its view.
 */
package ir.norsaria.app.place_info.view

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        //no-op
    }
}
