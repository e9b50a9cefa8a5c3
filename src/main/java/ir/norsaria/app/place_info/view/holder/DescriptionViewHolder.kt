/*
 * Holds the description row's text view, found once when the holder is created, and sets its text
 * on each bind.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import ir.norsaria.app.R

/**
 * Row with the place's description text.
 */
class DescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val descriptionText: TextView = itemView.findViewById(R.id.holder_description_tv)

    fun bind(description: String) {
        descriptionText.text = description
    }
}
