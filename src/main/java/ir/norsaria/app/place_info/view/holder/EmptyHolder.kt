/*
 * A list row shown when there is nothing to list: tapping its retry text asks the shared
 * StateMachine to fetch data again, and applyLayoutType resizes the row and moves its image to
 * suit the screen that hosts it.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.FragmentOperation
import ir.norsaria.app.R
import ir.norsaria.app.util.ViewMarginHelper

class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var emptyImage: ImageView = itemView.findViewById(R.id.iv_empty) as ImageView

    init {
        // The listener calls the StateMachine singleton directly, so the retry works without the
        // adapter passing in a callback.
        itemView.findViewById<TextView>(R.id.tv_retry_list).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var stateMachine = StateMachine.getInstance()
                stateMachine.setInternalState(FragmentOperation.GET_DATA)
            }
        })
    }

    /**
     * strType must match "Search", "Normal" or "List" exactly, including case; any other value
     * leaves the row's size and margins as they were.
     */
    fun applyLayoutType(strType: String) {
        when (strType) {
            "Search" -> {
                // The row's layout params are replaced rather than edited, so its width and height
                // come only from here; Search spans the full width while Normal wraps its content.
                itemView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                ViewMarginHelper.setMargins(
                    emptyImage,
                    0, itemView.context.resources.getDimensionPixelSize(R.dimen.holder_empty_margin_top_search),
                    0, 0
                )
            }
            "Normal" -> {
                itemView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                ViewMarginHelper.setMargins(
                    emptyImage,
                    0, itemView.context.resources.getDimensionPixelSize(R.dimen.holder_empty_margin_top_normal),
                    0, 0
                )
            }
            "List" -> {
                // List keeps the current size and only adds spacing below the whole row, instead
                // of spacing above the image.
                ViewMarginHelper.setMargins(
                    itemView,
                    0, 0,
                    0, itemView.context.resources.getDimensionPixelSize(R.dimen.holder_empty_margin_bottom)
                )
            }
        }
    }
}
