/*
 * Fills one category row of the POI feed, looking up its icon and name views once when the holder
 * is built and writing the category's name on each bind.
 */
package ir.norsaria.app.poi.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ir.norsaria.app.R
import ir.norsaria.app.poi.category.PoiCategory

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var icon: ImageView? = itemView.findViewById(R.id.row_category_iv_icon) as ImageView
    private var name: TextView? = itemView.findViewById(R.id.row_category_tv_name) as TextView

    fun bind(category: PoiCategory) {

        name?.text = category.name
    }

}
