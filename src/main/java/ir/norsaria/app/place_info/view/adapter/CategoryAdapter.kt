/*
 * Shows POI categories in a RecyclerView, one row_category row per entry, and reports taps on the
 * app-wide event bus. onCreateViewHolder and onBindViewHolder only delegate to createHolder and
 * bindItem. The holder receives the whole list plus a position, fills in the row's name and icon,
 * and posts a TaggedPlace tagged AROUND_CLICKED that carries the tapped category.
 */
package ir.norsaria.app.place_info.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.poi.category.PoiCategory
import com.norsaria.internalcomponent.svg.SvgLoader

class CategoryAdapter(private val mContext: Context, private val listChild: List<PoiCategory>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal fun bindItem(viewHolder: CategoryHolder?, position: Int) {
        viewHolder?.bind(listChild, position)
    }

   internal fun createHolder(parent: ViewGroup?, viewType: Int): CategoryHolder {
        // The row is inflated with attachToRoot false because RecyclerView adds it to its parent
        // itself; the adapter's own context supplies the inflater.
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.row_category, parent, false)
        return CategoryHolder(view)
    }

    class CategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(list: List<PoiCategory>, position: Int) {
            val text = itemView.findViewById(R.id.row_category_tv_name) as TextView
            val image = itemView.findViewById(R.id.row_category_iv_icon) as ImageView
            text.text = list[position]?.activityName

            // The SVG icon is loaded only for a non-null, non-empty icon string; otherwise the
            // image view is left untouched.
            if (list[position].icon != null && list[position].icon!!.isNotEmpty()) {
                SvgLoader.getInstance()
                        .with(itemView.context)
                        .setSize(R.drawable.transparent, R.drawable.transparent)
                        .loadIcon(list[position].icon!!, image, SvgLoader.ImageDisplayType.DEFAULT, itemView.context)
            }
            // A new listener is set on every bind, replacing the one from the row's previous use,
            // so a tap reports the category this row was last bound to.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    App.bus.post(TaggedPlace(PlaceInfoEvent.AROUND_CLICKED, list[position]))
                }
            })

        }
    }


    override fun getItemCount(): Int {
        return listChild.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as CategoryHolder?, position)
    }
}
