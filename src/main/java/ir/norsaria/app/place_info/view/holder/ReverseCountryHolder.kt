/*
 * A collapsible address row: bind writes each part of an AddressInfo into its own widget, and
 * tapping the parent layout opens or closes the animatable section. isExpanded records which way
 * the last tap went, and that value chooses both the next animation and the arrow icon.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import ir.norsaria.app.R
import ir.norsaria.app.place_info.view.widget.WidgetReverseCountryParts
import ir.norsaria.app.address.AddressInfo
import ir.norsaria.app.util.UiUtils
import ir.norsaria.app.util.ui.MapViewUtils

class ReverseCountryHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * heightMultiplier scales the dimension that is used as the expanded height; nothing in this
     * class changes it.
     */
    private var heightMultiplier: Int = 6

    private var ostanWidget: WidgetReverseCountryParts = itemView.findViewById(R.id.widget_reverse_country_widget_ostan) as WidgetReverseCountryParts
    private var cityWidget: WidgetReverseCountryParts = itemView.findViewById(R.id.widget_reverse_country_widget_city) as WidgetReverseCountryParts
    private var shahrestanWidget: WidgetReverseCountryParts = itemView.findViewById(R.id.widget_reverse_country_widget_shahrestan) as WidgetReverseCountryParts
    private var bakhshWidget: WidgetReverseCountryParts = itemView.findViewById(R.id.widget_reverse_country_widget_bakhsh) as WidgetReverseCountryParts
    private var villageWidget: WidgetReverseCountryParts = itemView.findViewById(R.id.widget_reverse_country_widget_viliage) as WidgetReverseCountryParts
    private var gashtWidget: WidgetReverseCountryParts = itemView.findViewById(R.id.widget_reverse_country_widget_gasht) as WidgetReverseCountryParts

    private var arrowIcon: ImageView = itemView.findViewById(R.id.arrow_drop_iv) as ImageView

    private var parentLayout: LinearLayout = itemView.findViewById(R.id.holder_reverse_country_ll_parent) as LinearLayout
    private var animatableLayout: LinearLayout = itemView.findViewById(R.id.holder_reverse_country_ll_animatable) as LinearLayout

    /**
     * Starts false, so the first tap expands; each later tap flips it.
     */
    private var isExpanded: Boolean = false

    init {
        parentLayout.setOnClickListener(this)
    }

    /**
     * Every part is cleared first, so a part the address lacks shows no earlier address's value.
     */
    fun bind(addressInfo: AddressInfo) {
        listOf(ostanWidget, cityWidget, shahrestanWidget, bakhshWidget, villageWidget, gashtWidget).forEach { it.setValue("") }
        // A null part is skipped and keeps the empty value set just above.
        addressInfo.ostan?.let { ostanWidget.setValue(it) }
        addressInfo.city?.let { cityWidget.setValue(it) }
        addressInfo.shahrestan?.let { shahrestanWidget.setValue(it) }
        addressInfo.bakhsh?.let { bakhshWidget.setValue(it) }
        addressInfo.village?.let { villageWidget.setValue(it) }
        addressInfo.gasht?.let { gashtWidget.setValue(it) }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.holder_reverse_country_ll_parent -> {
                if (isExpanded)
                {
                    isExpanded = false

                    // Collapsing starts the animation toward height 0 and then hides the layout
                    // straight away.
                    UiUtils.playAnimation(
                        animatableLayout,
                        0
                    )

                    // The arrow shows ic_expand_more while the section is closed and
                    // ic_expand_less while it is open.
                    arrowIcon.setImageDrawable(itemView.context.resources.getDrawable(R.drawable.ic_expand_more))
                    MapViewUtils.hideView(animatableLayout)
                }
                else {
                    isExpanded = true

                    // The layout is made visible before the animation starts, so the animation
                    // runs on a shown view.
                    MapViewUtils.showView(animatableLayout)

                    // The target height is the float dimension times heightMultiplier, truncated
                    // by toInt; for example, a dimension of 40.5 px gives 243 px.
                    UiUtils.playAnimation(
                        animatableLayout,
                        (itemView.context.resources.getDimension(R.dimen.widget_reverse_country_rl_parent_height) * heightMultiplier).toInt()
                    )
                    arrowIcon.setImageDrawable(itemView.context.resources.getDrawable(R.drawable.ic_expand_less))
                }
            }
        }
    }

}
