/*
 * Passes a list of POI categories to the around-here widget in a recycler row. The widget is
 * looked up once, when the holder is built, and each bind reuses it.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import ir.norsaria.app.R
import ir.norsaria.app.place_info.view.widget.WidgetListAroundHere
import ir.norsaria.app.poi.category.PoiCategory

class AroundHereViewHolder (itemView:View):RecyclerView.ViewHolder(itemView){
    private var aroundHereWidget:WidgetListAroundHere?
            = itemView.findViewById<View>(R.id.poi_detail_widget_service_around) as WidgetListAroundHere
    fun bindItems(list:List<PoiCategory>){
        aroundHereWidget?.setPlaceItems(list)
    }
}
