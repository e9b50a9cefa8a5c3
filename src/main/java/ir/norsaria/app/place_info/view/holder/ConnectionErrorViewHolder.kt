/*
 * Shows and hides a connection-error layout inside a recycler row, using MapViewUtils to switch
 * its visibility. Hiding the layout also sets the shared StateMachine's internal state to
 * GET_DATA, so a caller that hides the error also moves the navigation flow on.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.FragmentOperation
import ir.norsaria.app.R
import ir.norsaria.app.util.ui.MapViewUtils

class ConnectionErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var messageText: TextView? = itemView.findViewById<View>(R.id.tv_internet_message) as TextView
    var errorLayout: RelativeLayout? = itemView.findViewById<View>(R.id.parnet_layoute_connection_error) as RelativeLayout
        private set
    private var retryButton: ImageView? = null

    init {
        retryButton?.setOnClickListener({ errorLayout?.let { MapViewUtils.hideView(it) } })
    }

    fun showError(str: String) {
        setErrorVisible(true)
    }

    /**
     * Passing true only shows the layout and leaves the state alone. Passing false hides it and
     * then uses the StateMachine singleton, so every hide is also a state change.
     */
    fun setErrorVisible(isVisible: Boolean) {
        if (isVisible)
            errorLayout?.let { MapViewUtils.showView(it) }
        else {
            errorLayout?.let { MapViewUtils.hideView(it) }
            // Hiding the error moves the state machine back to fetching data
            val stateMachine = StateMachine.getInstance()
            stateMachine.setInternalState(FragmentOperation.GET_DATA)
        }
    }

}
