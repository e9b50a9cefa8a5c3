/*
 * Fills a RecyclerView with one header row followed by one row per PoiModel. Position 0 is
 * reserved for the header, and each view type gets its own holder and layout. Row positions are
 * shifted down by one, so adapter position 1 maps to list index 0. Each row loads its icon and
 * optional image, and a tap posts a TaggedPlace with POI_CLICKED on App.bus, leaving click
 * handling to bus subscribers.
 */
package ir.norsaria.app.place_info.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norsaria.internalcomponent.svg.SvgLoader
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.holder.ListHeaderViewHolder
import ir.norsaria.app.util.ViewMarginHelper
import ir.norsaria.app.util.ui.ImageUtils
import ir.norsaria.app.util.ui.MapViewUtils

/**
 * count is not used by the adapter itself; it is handed unchanged to the header's bind together
 * with the whole list.
 */
class PoiAdapter internal constructor(private val mContext: Context, private val listPoi: ArrayList<PoiModel>, private val count: Long?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The two view-type ids only need to differ, since getItemViewType, onCreateViewHolder and
     * onBindViewHolder all compare against them.
     */
    private var headerViewType = 1
    private var rowViewType = 2

    // one extra item for the header row
    override fun getItemCount(): Int {
        // An empty list still yields 1, so the header is shown on its own.
        return listPoi.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) headerViewType else rowViewType
    }

    /**
     * Any view type other than rowViewType inflates the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(mContext)
        if (viewType == rowViewType) {
            val rowView = inflater.inflate(R.layout.row_poi_list, parent, false)
            viewHolder = ViewHolderRow(rowView)
        } else {
            val headerView = inflater.inflate(R.layout.row_poi_list_header, parent, false)
            viewHolder = ListHeaderViewHolder(headerView)
        }
        return viewHolder
    }

    /**
     * Rows receive position - 1, so adapter position 3 binds listPoi[2], while the header receives
     * the full list rather than one item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = holder?.itemViewType
        if (viewType == headerViewType) {
            (holder as ListHeaderViewHolder).bind(listPoi, mContext, count)

        } else if (viewType == rowViewType) {
            (holder as ViewHolderRow).bind(listPoi, position - 1, mContext)
        }

    }

    class ViewHolderRow( itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * position is an index into item that has already been shifted past the header, and the
         * views are looked up again on every bind.
         */
        fun bind(item: ArrayList<PoiModel>,position: Int,context: Context){
            val tvPoiName = itemView.findViewById(R.id.tv_poi_name) as TextView
            val tvPoiAddress = itemView.findViewById(R.id.tv_poi_address) as TextView
            val ivPoiIcon = itemView.findViewById(R.id.iv__poi_icon) as ImageView
            val pagerDetailIvPoiImage = itemView.findViewById(R.id.pager_detail_iv_poi_image) as ImageView
            val ivPoiStar= itemView.findViewById(R.id.iv_poi_star) as ImageView
            val ivPoiDistance = itemView.findViewById(R.id.iv_poi_distance) as ImageView
            val tvPoiDistance = itemView.findViewById(R.id.tv_poi_distance) as TextView
            val tvPoiStar = itemView.findViewById(R.id.tv_poi_star) as TextView

            //call image
            if (item[position].icon.length != 0) {
                // The icon is requested through SvgLoader only when the icon string is non-empty.
                val svgLoader = SvgLoader.getInstance().with(itemView.context).setSize(R.drawable.transparent, R.drawable.transparent)

                svgLoader.loadIcon(item[position].icon, ivPoiIcon, SvgLoader.ImageDisplayType.DEFAULT, itemView.context)
            }

            //set poi name
            tvPoiName.text= item!![position].name
            //set poi address
            tvPoiAddress.text= item!![position].address

            //poi clicked event
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The listener captures item and position, so a tap posts the PoiModel the row
                    // was last bound to.
                    App.bus.post(TaggedPlace(PlaceInfoEvent.POI_CLICKED, item!![position]))
                }
            })

            //check if item has image
            if (item!![position].images != null && item!![position].images?.isEmpty() == false) {
                // The image view is shown or hidden on every bind, so a reused row does not keep
                // the previous item's visibility.
                MapViewUtils.showView(pagerDetailIvPoiImage)
                ImageUtils.loadImage(pagerDetailIvPoiImage, "https://maps.example/" + item[position].images)
            } else {
                MapViewUtils.hideView(pagerDetailIvPoiImage)
            }

            // Only the last list row gets the list_margin_bottom bottom margin, and all other rows
            // are reset to zero because holders are reused. With 5 items, only index 4 gets the
            // margin.
            if (position == item.size - 1) {
                ViewMarginHelper.setMargins(itemView,0,0,0,context.resources.getDimensionPixelSize(R.dimen.list_margin_bottom))
            }
            else ViewMarginHelper.setMargins(itemView,0,0,0,0)

        }

    }

}
