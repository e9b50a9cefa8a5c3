/*
 * Handles the send-vote control in a place-detail row. The holder is its own click listener, and
 * setPoi stores the POI it reports. A click on the vote view checks the stored session, then
 * either posts a COMMENT_UPSERT_CLICKED event with that POI on the app bus or opens the login
 * screen.
 */
package ir.norsaria.app.place_info.view.holder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.login.view.LoginActivity
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.widget.WidgetContactInfo
import ir.norsaria.app.network.cookie.PreferenceStore
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.util.AppConstants

class UpsertCommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private val voteView: WidgetContactInfo = itemView.findViewById(R.id.poi_detail_view_send_vote)
    /**
     * Null until setPoi, in which case the posted event carries null.
     */
    private var poi: PoiModel? = null

    init {
        // Registered once per holder. Rebinding only needs setPoi, because onClick reads poi at
        // click time.
        voteView.setOnClickListener(this)
    }

    fun setPoi(poiModel: PoiModel) {
        poi = poiModel
    }

    override fun onClick(view: View?) {
        // A null view ends the click with no action.
        when (view?.id ?: return) {
            // Only the vote view has this listener, so this is the one branch that acts; any other
            // id does nothing.
            R.id.poi_detail_view_send_vote -> {
                // A valid stored session posts the comment event. Otherwise login opens, and the
                // click is not replayed afterwards.
                if (PreferenceStore(itemView.context, AppConstants.INSTANCE.appName).isValid())
                    App.bus.post(TaggedPlace(PlaceInfoEvent.COMMENT_UPSERT_CLICKED, poi))
                else
                    itemView.context.startActivity(Intent(itemView.context, LoginActivity::class.java))

            }
        }
    }


}
