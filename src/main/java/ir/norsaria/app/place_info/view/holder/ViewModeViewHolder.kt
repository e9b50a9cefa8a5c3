/*
 * Sets a recycler row's mode label from a string key. "List" shows the show_list text, "Map" shows
 * the show_map text, and any other value leaves the label as it was.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import ir.norsaria.app.R

class ViewModeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var modeText: TextView? = itemView.findViewById<View>(R.id.row_poi_list_mode) as TextView

    fun setMode(strType: String) {
        when (strType) {
            "List" -> modeText?.text = itemView.context.resources.getString(R.string.show_list)
            "Map" -> modeText?.text = itemView.context.resources.getString(R.string.show_map)
        }
    }
}
