/*
 * Drives the action row of a place detail: call, edit, favorites, route, register point and share.
 * bindPoi is the entry point; it first shows or hides the call action from the contact data, then,
 * by POI or ROAD type, stores a share link and toggles the register point action. Edit, favorites
 * and register point only show a toast saying the service is being launched, route posts an event
 * on the app bus, and share calls the detail fragment.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.PlaceInfoFragment
import ir.norsaria.app.util.UiUtils
import ir.norsaria.app.util.ui.MapViewUtils

class PoiOptionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private val callLayout: RelativeLayout = itemView.findViewById(R.id.holder_option_call_rl)
    private val editLayout: RelativeLayout = itemView.findViewById(R.id.holder_option_edit_rl)
    private val favoritesLayout: RelativeLayout = itemView.findViewById(R.id.holder_option_rl_favorits)
    var rlroute: RelativeLayout = itemView.findViewById(R.id.holder_option_route_rl)
    private val registerPointView: View = itemView.findViewById<RelativeLayout>(R.id.holder_option_register_point)
    private val callSpace: View = itemView.findViewById(R.id.view_space_call)
    private val pointSpace: View = itemView.findViewById(R.id.view_space_point)

    private var saveValue: String? = null
    private var shareValue: String? = null

    private fun showLaunchingMessage() {
        val message = itemView.context.getString(R.string.service_isbeing_launched)
        MapViewUtils.showToast(message)
    }

    /**
     * Fixed click targets are wired once here; the call click is wired in bindContact because its
     * number changes with each bound place.
     */
    init {
        editLayout.setOnClickListener(this)
        favoritesLayout.setOnClickListener(this)
        registerPointView.setOnClickListener(this)
        rlroute.setOnClickListener(this)
        // Share hands the link of the detail on show to a share intent (the detail's sharePoi).
        itemView.findViewById<View>(R.id.holder_option_share_rl).setOnClickListener { PlaceInfoFragment.getInstance().sharePoi() }
    }


    fun bindPoi(poiModel: PoiModel) {
        bindContact(poiModel)
        // Types other than POI and ROAD leave the share link and option visibility as an earlier
        // bind left them.
        when (poiModel.type) {
            "POI" -> {
                // The link carries the coordinates, the id and the name. Only
                // the type parameter differs from ROAD.
                setShareValue("https://maps.example/map/#/?ll=${poiModel.coordinate.lat},${poiModel.coordinate.lon}&type=POI&id=${poiModel.id}&text=${poiModel.name}")
                setOptionsVisible(false)
            }
            "ROAD" -> {
                setShareValue("https://maps.example/map/#/?ll=${poiModel.coordinate.lat},${poiModel.coordinate.lon}&type=ROAD&id=${poiModel.id}&text=${poiModel.name}")
                setOptionsVisible(true)
            }
        }
        setSaveValue(itemView.context.getString(R.string.service_isbeing_launched))
    }

    fun setSaveValue(saveValue: String) {
        this.saveValue = saveValue
    }

    fun setShareValue(shareValue: String) {
        this.shareValue = shareValue
    }

    /**
     * The register point action and its spacer are hidden together so no gap remains.
     */
    fun setOptionsVisible(visible: Boolean) {
        registerPointView.visibility = if (visible) View.VISIBLE else View.GONE
        pointSpace.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun bindContact(poiModel: PoiModel) {
        val contactInfo = poiModel.contactInfo
        // A null contact or an empty telephone list hides the call action and its spacer and skips
        // setting the listener.
        if (contactInfo == null || contactInfo.telephone.isEmpty()) {
            callLayout.visibility = View.GONE
            callSpace.visibility = View.GONE
            return
        }
        callLayout.visibility = View.VISIBLE
        callSpace.visibility = View.VISIBLE
        // Only the first number is dialed; the lambda captures this bind's contactInfo, so a
        // recycled holder dials the place currently bound.
        callLayout.setOnClickListener { UiUtils.dialNumber(itemView.context, contactInfo.telephone[0]) }
    }

    override fun onClick(v: View?) {
        // A null view returns without acting.
        when (v?.id ?: return) {
            R.id.holder_option_edit_rl, R.id.holder_option_register_point -> MapViewUtils.showToast(itemView.context.getString(R.string.service_isbeing_launched))
            R.id.holder_option_rl_favorits -> showLaunchingMessage()
            // The event carries the ROUTE_CLICKED tag and no payload.
            R.id.holder_option_route_rl -> App.bus.post(TaggedPlace(PlaceInfoEvent.ROUTE_CLICKED, null))
        }
    }
}
