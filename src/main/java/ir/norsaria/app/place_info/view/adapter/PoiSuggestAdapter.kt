/*
 * Lists place suggestions in a RecyclerView, optionally preceded by a map-route row and a
 * current-location row, and posts a SUGGEST_ROUTE_CLICKED event when a suggestion is tapped.
 * getItemCount and getItemViewType work out the row layout from hasHeader and hasFooter.
 * onCreateViewHolder then picks a holder class from the view type. onBindViewHolder dispatches on
 * that holder class and shifts positions back into listChild for suggestion rows.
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
import ir.norsaria.app.place_info.view.holder.CurrentLocationHolder
import ir.norsaria.app.place_info.view.holder.MapRouteHolder
import ir.norsaria.app.suggestion.SuggestionModel
import ir.norsaria.app.util.ViewMarginHelper
import com.norsaria.internalcomponent.svg.SvgLoader

import java.util.ArrayList

class PoiSuggestAdapter(private val mContext: Context, private val listChild: ArrayList<SuggestionModel>,
                        private val hasHeader: Boolean, private val hasFooter: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * These are the view-type codes: 0 for the map-route row, 1 for the current-location row and 2
     * for a suggestion. onCreateViewHolder compares against them to choose a holder.
     */
    private var headerViewType = 0
    private val itemViewType = 2
    private val otherViewType = 1

    /**
     * Each enabled optional row adds one to the count. For example, three suggestions give 5 rows
     * with both flags and 4 with one flag.
     */
    override fun getItemCount() =
            if (hasHeader && hasFooter) listChild.size + 2
            else if (hasHeader || hasFooter) listChild.size + 1
            else listChild.size

    /**
     * The row enabled by hasFooter is placed at the top, right after the header when there is one
     * and otherwise at position 0. With both flags the rows are 0 header, 1 current location and 2
     * onward suggestions; with only hasFooter they are 0 current location and 1 onward
     * suggestions.
     */
    override fun getItemViewType(position: Int): Int =
            if (position == 0 && hasHeader) {
                headerViewType
            } else if (position == 0) {
                if (hasFooter) otherViewType else itemViewType
            } else if (position == 1 && hasHeader) {
                if (hasFooter) otherViewType else itemViewType
            } else if (position == 1) {
                itemViewType
            } else {
                itemViewType
            }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val sView = LayoutInflater.from(mContext)
                .inflate(R.layout.row_poi_suggest, parent, false)

        // Both optional row types use the row_poi_list_header_location layout and differ only in
        // holder class.
        if (headerViewType == viewType) return MapRouteHolder(LayoutInflater.from(mContext).inflate(R.layout.row_poi_list_header_location, parent, false))
        else if (otherViewType == viewType) return CurrentLocationHolder(LayoutInflater.from(mContext).inflate(R.layout.row_poi_list_header_location, parent, false))
        return PoiSuggestHolder(sView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PoiSuggestHolder -> {
                // Because the optional rows sit at the top, the final row is a suggestion whenever
                // listChild is non-empty; lastItem marks it for the extra bottom margin.
                val lastItem = position+1 == itemCount

                // the optional rows come first, so suggestion positions are shifted by their count
                holder?.bind(mContext, if (hasHeader && hasFooter) listChild[position - 2]
                else if (hasHeader || hasFooter) listChild[position - 1]
                else listChild[position], lastItem)
            }
            is MapRouteHolder -> holder.bindMapRoute(mContext)
            is CurrentLocationHolder -> holder.bindCurrentLocation(mContext)
        }
    }

    class PoiSuggestHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal fun bind(context: Context, item: SuggestionModel, lastItem : Boolean) {
            val title = itemView.findViewById(R.id.tv_poi_name) as TextView
            val address = itemView.findViewById(R.id.tv_poi_address) as TextView
            val icon = itemView.findViewById(R.id.iv__poi_icon) as ImageView

            // The else branch resets the margin to zero because holders are recycled; otherwise a
            // row once bound as last would keep the 100sdp bottom gap.
            if (lastItem){
                ViewMarginHelper.setMargins(itemView,0,0,0,itemView.context.resources.getDimensionPixelSize(R.dimen._100sdp))
            }
            else ViewMarginHelper.setMargins(itemView,0,0,0,0)

            title.text = item.name
            address.text = item.address?.fullAddress

            // Every suggestion loads the same fixed icon key, whatever the item.
            SvgLoader.getInstance()
                    .with(itemView.context)
                    .setSize(R.drawable.transparent, R.drawable.transparent)
                    .loadIcon("00", icon, SvgLoader.ImageDisplayType.DEFAULT, itemView.context)

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    App.bus.post(TaggedPlace(PlaceInfoEvent.SUGGEST_ROUTE_CLICKED, item))
                }
            })

        }
    }
}
