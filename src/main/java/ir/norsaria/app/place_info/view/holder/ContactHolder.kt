/*
 * A list row with two contact-info widgets that both send their clicks to this holder; whichever
 * one is tapped, onClick only shows the service-launching toast from MapViewUtils, and a click
 * from any other view falls through the when and does nothing.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import ir.norsaria.app.R
import ir.norsaria.app.place_info.view.widget.WidgetContactInfo
import ir.norsaria.app.util.ui.MapViewUtils

class ContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var registerPointWidget: WidgetContactInfo = itemView.findViewById(R.id.holder_option_register_point) as WidgetContactInfo
    private var reportErrorWidget: WidgetContactInfo = itemView.findViewById(R.id.widget_report_error) as WidgetContactInfo

    init {
        registerPointWidget.setOnClickListener(this)
        reportErrorWidget.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.holder_option_register_point, R.id.widget_report_error -> {
                MapViewUtils.showServiceLaunchingToast()
            }
        }
    }

}
