/*
 * Fills a recycler row's telephone, website and Telegram widgets from a ContactInfo. A widget is
 * hidden when its value is null or empty. Otherwise it is shown, given a title and wired to a
 * UiUtils action that dials, opens the URL or opens Telegram. Holders are reused, so every bind
 * resets visibility, children, expandability and click listeners, and nothing is left over from an
 * earlier contact.
 */
package ir.norsaria.app.place_info.view.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import ir.norsaria.app.R
import ir.norsaria.app.address.ContactInfo
import ir.norsaria.app.place_info.view.widget.WidgetContactInfo
import ir.norsaria.app.util.UiUtils

class ContactInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val telephoneWidget: WidgetContactInfo = itemView.findViewById<View>(R.id.poi_detail_tv_telephone) as WidgetContactInfo
    private val telegramWidget: WidgetContactInfo = itemView.findViewById<View>(R.id.poi_detail_tv_telegram) as WidgetContactInfo
    private val webWidget: WidgetContactInfo = itemView.findViewById<View>(R.id.poi_detail_tv_web) as WidgetContactInfo

    fun bind(contactInfo: ContactInfo, context: Context) {
        val telephone = contactInfo.getTelephone()
        if (telephone == null || telephone.size == 0)
            telephoneWidget.visibility = View.GONE
        else if (telephone.size == 1) {
            telephoneWidget.visibility = View.VISIBLE
            telephoneWidget.removeChildren()
            telephoneWidget.setEnableExpandable(false)
            telephoneWidget.setTitle(telephone[0])
            // The number is read again from contactInfo when the tap happens, not taken from the
            // local list.
            telephoneWidget.setOnClickListener { UiUtils.dialNumber(itemView.context, contactInfo.getTelephone()[0]) }
        } else if (telephone.size > 1) {
            telephoneWidget.visibility = View.VISIBLE
            // The title and the numbers dial through their own listeners; none is left from a
            // single-number bind.
            telephoneWidget.setOnClickListener(null)
            telephoneWidget.setTitle(telephone[0])
            telephoneWidget.setItems(telephone)
            telephoneWidget.setEnableExpandable(true)
        }
        val web = contactInfo.getWebsite()
        // Both null and "" hide the row. Any other string is shown, including one made only of
        // spaces.
        if (web == null || web == "")
            webWidget.visibility = View.GONE
        else {
            if (web != "") {
                webWidget.visibility = View.VISIBLE
                webWidget.removeChildren()
                webWidget.setEnableExpandable(false)
                webWidget.setTitle(web)
                webWidget.setOnClickListener { UiUtils.openUrl(itemView.context, contactInfo.getWebsite()) }
            }
        }
        val telegram = contactInfo.getTelegram()
        if (telegram == null || telegram == "")
            telegramWidget.visibility = View.GONE
        else {
            if (telegram != "") {
                telegramWidget.visibility = View.VISIBLE
                telegramWidget.removeChildren()
                telegramWidget.setEnableExpandable(false)
                telegramWidget.setTitle(telegram)
                telegramWidget.setOnClickListener { UiUtils.openTelegram(itemView.context, contactInfo.getTelegram()) }
            }
        }
    }
}
