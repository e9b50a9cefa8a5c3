/*
 * Adjusts the footer row of a RecyclerView list for a type string: "Normal" swaps the loader line
 * for the last loader, and unknown types hide the whole row.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import ir.norsaria.app.R
import ir.norsaria.app.util.ui.MapViewUtils

class FooterLoaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val lastLoader: View = itemView.findViewById(R.id.last_loader)
    private val loaderLine: View = itemView.findViewById(R.id.loader_line)

    fun updateForType(strType: String) {
        // Matching is exact and case-sensitive.
        when (strType) {
            "List" -> {
            }
            "Search" -> {
            }
            "Normal" -> {
                MapViewUtils.hideView(loaderLine)
                MapViewUtils.showView(lastLoader)
            }
            else -> itemView.visibility = View.GONE
        }
    }
}
