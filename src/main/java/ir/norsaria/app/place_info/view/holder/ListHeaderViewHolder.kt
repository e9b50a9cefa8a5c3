/*
 * Binds the header row of a POI list, which has a result count, a loading area and a map/list
 * toggle. The starting arrow angle and label come from the StateMachine's current ScreenState. A
 * null poiList replaces the count area with the loading area. A tap on the toggle flips a local
 * flag, updates the arrow and label, and posts a MAP_LIST_CLICKED TaggedPlace on App.bus that
 * carries the new flag.
 */
package ir.norsaria.app.place_info.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ScreenState
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.util.ui.MapViewUtils

class ListHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bind(poiList: ArrayList<PoiModel>?, context: Context, count: Long?) {
        val tvCount: TextView = itemView.findViewById<View>(R.id.row_poi_list_header_tv_count) as TextView
        val tvType: TextView = itemView.findViewById<View>(R.id.row_poi_list_header_tv_click) as TextView
        val ivArrow: ImageView = itemView.findViewById<View>(R.id.row_poi_list_header_iv_arrow) as ImageView
        val rlRight: RelativeLayout = itemView.findViewById<View>(R.id.rl_right) as RelativeLayout
        val rlLoad: RelativeLayout = itemView.findViewById<View>(R.id.rl_load) as RelativeLayout
        // The click listener below captures isList, so each bind starts a fresh flag that later
        // taps toggle. The flag is false only in POI_LIST_MAP_STATE.
        var isList: Boolean = StateMachine.getInstance().currentState.getState() != ScreenState.POI_LIST_MAP_STATE
        if (StateMachine.getInstance().currentState.getState() == ScreenState.POI_LIST_STATE) {
            ivArrow.rotation = 0.0f
            tvType.text = context.resources.getString(R.string.show_map)
        } else {
            ivArrow.rotation = 180.0f
            tvType.text = context.resources.getString(R.string.show_list)
        }
        // The count area is shown and the loader hidden before the null check. This way a non-null
        // list always hides the loader, even after an earlier bind with a null list.
        MapViewUtils.showView(rlRight)
        MapViewUtils.hideView(rlLoad)
        if (poiList != null)
            // For 10 items out of 40, the text is "10", then the fixed words, then "40". A null
            // count is printed as "null".
            tvCount.text = if (poiList.size > 0) poiList.size.toString() + " مورد از " + count + " مورد " else "موردی یافت نشد"
        else {
            MapViewUtils.hideView(rlRight)
            MapViewUtils.showView(rlLoad)
        }

        tvType.setOnClickListener {

            isList = !isList
            if (isList) {
                ivArrow.rotation = 270.0f
                tvType.text = context.resources.getString(R.string.show_map)
            } else {
                ivArrow.rotation = 90.0f
                tvType.text = context.resources.getString(R.string.show_list)
            }

            App.bus.post(TaggedPlace(PlaceInfoEvent.MAP_LIST_CLICKED, isList))

        }


    }
}
