/*
 * Shows POI categories as fixed-width tiles in a RecyclerView and turns taps into event-bus posts.
 * The adapter hands each holder one PoiCategory, and the holder picks the icon, sets the title and
 * tile width, and installs a click listener. An entry whose id is -1 gets the built-in more icon
 * and, when tapped, posts ALL_ITEMS_AROUND_HERE_CLECKED with no place. Every other entry posts
 * AROUND_CLICKED carrying itself.
 */
package ir.norsaria.app.place_info.view.adapter

import android.content.Context
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.poi.category.PoiCategory
import ir.norsaria.app.util.DisplayUtils
import com.norsaria.internalcomponent.svg.SvgLoader

class CategoryConfigAdapter(private val mContext: Context,
                            private val listCategoryConfig: List<PoiCategory>)
: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal fun bindItem(viewHolder: CategoryConfigHolder?, position: Int) {
        viewHolder?.bind(listCategoryConfig[position])
    }

    internal fun createHolder(parent: ViewGroup?, viewType: Int): CategoryConfigHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.row_category_config, parent, false)
        return CategoryConfigHolder(view)
    }

    class CategoryConfigHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(item: PoiCategory) {
            val img = itemView.findViewById(R.id.row_service_around_here_iv_icon) as ImageView
            val tv = itemView.findViewById(R.id.row_service_around_here_tv_title) as TextView

            val layout = itemView.findViewById(R.id.ll_parent_view) as LinearLayout


            // The -1 check sits inside this test, so even the more entry shows the ic_more
            // drawable only when its icon string is non-empty; an empty icon leaves the image view
            // as it was.
            if (item.icon != null && item.icon!!.isNotEmpty()) {
                // an id of -1 marks the entry that opens all items around here
                if (item.id != null && item.id == -1) {
                    img.setImageDrawable(VectorDrawableCompat.create(itemView.resources, R.drawable.ic_more, null))

                } else {
                    SvgLoader.getInstance()
                            .with(itemView.context)
                            .setSize(R.drawable.transparent, R.drawable.transparent)
                            .loadIcon(item.icon!!, img, SvgLoader.ImageDisplayType.ACTIVITY_NORMAL, itemView.context)
                }
            }
            tv.text = item.name

            // Tile width is a third of the screen height in whole pixels. For example, a height of
            // 1920 gives 640 and 1000 gives 333, because integer division drops the remainder.
            val size: Int = (DisplayUtils.getScreenHeight(itemView.context) / 3)

            // The height stays WRAP_CONTENT, and fresh layout params replace the old ones on every
            // bind.
            val lp = RelativeLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT)
           layout.layoutParams = lp

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A null id counts as an ordinary category, so only an id of exactly -1 takes
                    // the all-items branch.
                    if (item.id == null || item.id != -1) {
                        App.bus.post(TaggedPlace(PlaceInfoEvent.AROUND_CLICKED, item))
                    } else {
                        // The all-items event carries null instead of a category, so nothing about
                        // a specific place travels with it.
                        App.bus.post(TaggedPlace(PlaceInfoEvent.ALL_ITEMS_AROUND_HERE_CLECKED, null))
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return listCategoryConfig.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as CategoryConfigHolder?, position)
    }
}
