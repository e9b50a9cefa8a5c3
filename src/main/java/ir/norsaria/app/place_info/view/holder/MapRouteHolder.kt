/*
 * Binds the fixed "pick on map" row of a route list. It sets a hard-coded label and the location
 * icon with even padding, and a tap posts a MAP_ROUTE_CLICKED event with no place on App.bus.
 */
package ir.norsaria.app.place_info.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent

/**
 * A class with methods operating on the map location held within its own view.
 * */
class MapRouteHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindMapRoute(context: Context) {

        val tvPoiName = itemView.findViewById<View>(R.id.tv_poi_name) as TextView
        val ivPoiIcon = itemView.findViewById<View>(R.id.iv__poi_icon) as ImageView

        // getDimension returns pixels as a float for the current density; toInt truncates, so
        // 12.75 becomes 12.
        val padding = context.resources.getDimension(R.dimen.row_location_icon_map_padding).toInt()

        tvPoiName.text = "انتخاب از روی نقشه"

        // The icon and padding are set on every bind, so a recycled view that carried another icon
        // is reset.
        ivPoiIcon.setImageDrawable(itemView.context.resources.getDrawable(R.drawable.ic_location))

        // The same padding on all four sides shrinks the drawn icon evenly inside the ImageView.
        ivPoiIcon.setPadding(padding, padding, padding, padding)

        itemView.setOnClickListener(MapRouteClickListener)
    }

    /**
     * Stateless, so all rows share this single listener; subscribers tell the event apart by its
     * tag alone.
     */
    private object MapRouteClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            App.bus.post(TaggedPlace(PlaceInfoEvent.MAP_ROUTE_CLICKED, null))
        }
    }
}
