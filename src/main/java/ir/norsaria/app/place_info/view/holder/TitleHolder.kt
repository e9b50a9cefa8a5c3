/*
 * Holds a title TextView, looked up once when the holder is built, for a title row in the list.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import ir.norsaria.app.R

class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleText: TextView = itemView.findViewById(R.id.title_text)
    fun bindType(strType: String) {
    }
}
