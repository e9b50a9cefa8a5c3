package ir.norsaria.app.place_info.view

import android.view.View
import ir.norsaria.app.map.view.MapView2

object ReturnToMapClickListener : View.OnClickListener {
    /**
     * If the map presenter's view is null, returnToMap is skipped.
     */
    override fun onClick(view: View?) {
        (PlaceInfoFragment.instance.mapPresenter.view as MapView2?)?.returnToMap()
    }
}
