/*
 * Builds the list of nearby-service categories for a place-detail row and passes it to a list
 * widget. bind turns each count field of ServicesAroundHere into an entry with a key, a label and
 * a code. It appends a closing entry for all items, drops categories whose count is zero, and
 * passes the rest, in a fixed order, to setServiceItems.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import ir.norsaria.app.R
import ir.norsaria.app.place_info.view.widget.WidgetListAroundHere
import ir.norsaria.app.address.ServiceAroundHereLocal
import ir.norsaria.app.address.ServicesAroundHere
import ir.norsaria.app.util.ui.MapViewUtils

class AroundHereHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val aroundHereList: WidgetListAroundHere = itemView.findViewById(R.id.poi_detail_widget_service_around)

    fun bind(serviceAroundHere: ServicesAroundHere) {
        MapViewUtils.showView(aroundHereList)
        val list = ArrayList<ServiceAroundHereLocal>()
        list.add(ServiceAroundHereLocal("bank", "بانک", "101", serviceAroundHere.bank))
        list.add(ServiceAroundHereLocal("school", "مدرسه", "102", serviceAroundHere.school))
        list.add(ServiceAroundHereLocal("food", "رستوران و غذا", "104", serviceAroundHere.food))
        list.add(ServiceAroundHereLocal("fuel", "پمپ بنزین", "100", serviceAroundHere.fuel))
        list.add(ServiceAroundHereLocal("government", "دولت الکترونیک", "105", serviceAroundHere.government))
        list.add(ServiceAroundHereLocal("city_services", "ادارات و سازمان ها", "07", serviceAroundHere.cityServices))
        list.add(ServiceAroundHereLocal("religious", "اماکن مذهبی", "103", serviceAroundHere.religious))
        list.add(ServiceAroundHereLocal("mall", "مرکز خرید", "102", serviceAroundHere.mall))
        // The closing entry has an empty key and a count of -1, so the zero filter below never
        // drops it and it always ends the list.
        list.add(ServiceAroundHereLocal("", "همه موارد", "more", -1))

        // Entries are gathered in a separate list and removed afterwards, because removing from
        // list inside the for loop would throw ConcurrentModificationException.
        val removedList = ArrayList<ServiceAroundHereLocal>()
        for (item in list) {
            // Only an explicit zero drops an entry and a null count keeps it. For example, bank 3,
            // school 0 and food null leave bank, food and the closing entry.
            if (item.count != null && item.count == 0) {
                removedList.add(item)
            }
        }
        list.removeAll(removedList)
        aroundHereList.setServiceItems(list)
    }

}
