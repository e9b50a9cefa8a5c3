/*
 * Shows a list of nearby service entries as rows of an icon and a title, and turns a tap on a row
 * into an event posted on App.bus. RecyclerView calls onCreateViewHolder, which inflates
 * row_service_around_here, and then onBindViewHolder, which hands the item at that position to the
 * holder's bind. An item whose count is -1 is drawn as a padded "more" icon, and a tap on it posts
 * ALL_ITEMS_AROUND_HERE_CLECKED with no place. Any other item gets its SVG icon loaded, and a tap
 * on it posts AROUND_HERE_CLICKED carrying that item.
 */
package ir.norsaria.app.adapter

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
import ir.norsaria.app.address.ServiceAroundHereLocal
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent

class AroundHereAdapter
constructor(
    private val context: Context,
    private val items: ArrayList<ServiceAroundHereLocal>) : RecyclerView.Adapter<AroundHereAdapter.AroundHereViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AroundHereViewHolder {
        return createItemView(parent, viewType)
    }

    override fun onBindViewHolder(holder: AroundHereViewHolder, position: Int) {
        bindItem(holder, position)
    }

    // A null holder is skipped, and position must lie inside items or the lookup throws.
    fun bindItem(holder: AroundHereViewHolder?, position: Int) {
        holder?.bind(items[position])
    }

    fun createItemView(parent: ViewGroup, viewType: Int): AroundHereViewHolder {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach the view itself.
        val v = LayoutInflater.from(context).inflate(R.layout.row_service_around_here, parent, false)
        return AroundHereViewHolder(v)
    }

    class AroundHereViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ServiceAroundHereLocal) = with(itemView) {
            val ivIcon = findViewById(R.id.row_service_around_here_iv_icon) as ImageView
            val tvTitle = findViewById(R.id.row_service_around_here_tv_title) as TextView
            val padding = itemView.context.resources.getDimensionPixelSize(R.dimen.detail_more_item_padding)
            val icon = item.icon
            // A count of -1 marks the "show all" entry rather than a real service, and the click
            // listener below repeats the same test.
            if (item.count == -1) {
                ivIcon.setPadding(padding, padding, padding, padding)
                ivIcon.setImageResource(R.drawable.ic_more_dark)
            } else {
                SvgLoader.getInstance()
                    .with(itemView.context).setSize(R.drawable.transparent, R.drawable.transparent).loadIcon(item.icon, ivIcon, SvgLoader.ImageDisplayType.DEFAULT, itemView.context)
            }
            tvTitle.text = item.persianName.toString()
            // Each bind replaces the listener, so a recycled row posts the item it now shows, not
            // the one it showed before.
            itemView.setOnClickListener {
                if (item.count == -1) {
                    App.bus.post(TaggedPlace(PlaceInfoEvent.ALL_ITEMS_AROUND_HERE_CLECKED, null))
                } else {
                    App.bus.post(TaggedPlace(PlaceInfoEvent.AROUND_HERE_CLICKED, item))
                }
            }
        }


    }
}
