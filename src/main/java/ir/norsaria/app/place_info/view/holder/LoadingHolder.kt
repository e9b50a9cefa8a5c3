/*
 * Sets up a loading row, made of waiting text and a spinner image, for a type string, changing its
 * margins and layout params per type; unknown types hide the row.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ir.norsaria.app.R
import ir.norsaria.app.util.ViewMarginHelper
import ir.norsaria.app.util.ui.MapViewUtils

class LoadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    private val waitingText: TextView = itemView.findViewById(R.id.holder_loading_tv_text_waiting)
    private val loadingImage: ImageView = itemView.findViewById(R.id.holder_loading_iv_loading)
    fun updateForType(strType: String) {
        when (strType) {

            "List" -> {
                MapViewUtils.showView(waitingText)
                MapViewUtils.showView(loadingImage)
                // List only adds a bottom margin to the row itself and keeps the row's existing
                // layout params.
                ViewMarginHelper.setMargins(
                    itemView, 0, 0, 0,
                    itemView.context.resources.getDimensionPixelSize(R.dimen.holder_loading_margin_bottom)
                )
            }

            "Normal" -> {
                MapViewUtils.showView(waitingText)
                MapViewUtils.showView(loadingImage)
                // Replacing the row's layout params drops any margins set earlier, for example by
                // a previous List bind.
                val layoutp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                itemView.layoutParams = layoutp
                val dimen = itemView.context.resources.getDimensionPixelSize(R.dimen.holder_loading_margin_top)
                ViewMarginHelper.setMargins(loadingImage, 0, dimen, 0, 0)
            }

            "Search" -> {
                MapViewUtils.showView(waitingText)
                MapViewUtils.showView(loadingImage)
                val layoutp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                itemView.layoutParams = layoutp
                // The cast assumes the image sits in a RelativeLayout; any other parent type would
                // throw ClassCastException here.
                val imageParams = loadingImage.layoutParams as RelativeLayout.LayoutParams
                // A subject of 0 means false, so this clears vertical centering rather than adding
                // it.
                imageParams.addRule(RelativeLayout.CENTER_VERTICAL, 0)
                // Reassigning the params makes the view request a new layout, so the rule change
                // takes effect.
                loadingImage.layoutParams = imageParams
            }
            else -> itemView.visibility = View.GONE
        }
    }
}
