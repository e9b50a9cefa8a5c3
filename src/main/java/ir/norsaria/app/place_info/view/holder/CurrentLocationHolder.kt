/*
 * Binds the fixed "current location" row of a route list, taking its label from a string resource,
 * and makes a tap post a GPS_ROUTE_CLICKED event with no place on App.bus.
 */
package ir.norsaria.app.place_info.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent

/**
 * A class with methods operating on the current location held within its own view.
 * */
class CurrentLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindCurrentLocation(context: Context) {

        val tvPoiName = itemView.findViewById<View>(R.id.tv_poi_name) as TextView

        tvPoiName.text = context.resources.getString(R.string.route_current_location)

        itemView.setOnClickListener(GpsRouteClickListener)
    }

    /**
     * It carries no state, so one shared object serves every holder and every bind.
     */
    private object GpsRouteClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            App.bus.post(TaggedPlace(PlaceInfoEvent.GPS_ROUTE_CLICKED, null))
        }
    }
}
