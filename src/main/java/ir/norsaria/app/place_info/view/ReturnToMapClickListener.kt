package ir.norsaria.app.place_info.view

import android.view.View
import ir.norsaria.app.map.view.MapView2

object ReturnToMapClickListener : View.OnClickListener {
    /**
     * If the map presenter's view is null, nothing is shown. showPlaceInfo puts the place-info
     * screen back over the map.
     */
    override fun onClick(view: View?) {
        (PlaceInfoFragment.presenterMap.view as MapView2?)?.showPlaceInfo()
    }
}
