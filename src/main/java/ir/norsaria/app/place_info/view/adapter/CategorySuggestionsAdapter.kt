/*
 * Shows suggestions in a RecyclerView, optionally headed by one row that holds every POI category.
 * When the category list is non-empty, position 0 becomes that header and each suggestion moves
 * down one place, so getItemCount, getItemViewType and onBindViewHolder all test the same
 * emptiness condition and must stay in step. Each suggestion row shows a name, an address and an
 * SVG icon. Tapping a row posts a TaggedPlace on App.bus, with the event chosen by the
 * suggestion's type.
 */
package ir.norsaria.app.place_info.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.svg.SvgLoader
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.search.type.SearchCategory
import ir.norsaria.app.poi.category.PoiCategory
import ir.norsaria.app.suggestion.SuggestionModel
import ir.norsaria.app.util.ViewMarginHelper
import ir.norsaria.app.util.ui.MapViewUtils
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.holder.AroundHereViewHolder

class CategorySuggestionsAdapter(
    private val mContext: Context,
    private val itemList: ArrayList<SuggestionModel>,
    private val listcategoryConfig: List<PoiCategory>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only equality with what getItemViewType returns matters. Any type other than
     * suggestionViewType makes onCreateViewHolder build the category holder.
     */
    private var categoryViewType = 3
    private var suggestionViewType = 1


    /**
     * The count includes one extra row for the category header, so 5 suggestions with a non-empty
     * category list give 6 rows, and with no categories the count is just the suggestions.
     */
    override fun getItemCount(): Int {
        return if (listcategoryConfig.isNotEmpty()) {
            itemList.size + 1
        } else {
            itemList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (listcategoryConfig.isNotEmpty() && position == 0) {
            categoryViewType
        } else {
            suggestionViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == suggestionViewType) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.row_poi_suggest, parent, false)
            ViewHolderRow(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.holder_category_config, parent, false)
            AroundHereViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val type = holder?.itemViewType

        // The category header takes the first row when present
        val shift = if (listcategoryConfig.isNotEmpty()) {
            -1
        } else {
            0
        }

        // Adding shift turns an adapter position into an itemList index: with a header, position 3
        // binds itemList[2], and without one it binds itemList[3].
        if (type == categoryViewType) {
            (holder as AroundHereViewHolder).bindItems(listcategoryConfig)
        } else if (type == suggestionViewType) {
            (holder as ViewHolderRow).bind(itemList, position + shift)
        }
    }


    class ViewHolderRow(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(itemList: ArrayList<SuggestionModel>, position: Int) {

            val item = itemList[position]

            val tvPoiName = itemView.findViewById(R.id.tv_poi_name) as TextView
            val tvPoiAddress = itemView.findViewById(R.id.tv_poi_address) as TextView
            val ivPoiIcon = itemView.findViewById(R.id.iv__poi_icon) as ImageView

            // For activity items, the title is rebuilt from the current StateMachine result unless
            // it already contains the fixed Persian phrase. The rebuilt text is written back into
            // item.name, so a later bind of the same item reuses it instead of reading the state
            // again. The address row is hidden.
            if (item.type == SearchCategory.ACTIVITY) {
                var showTitle = item.name
                if (!showTitle.contains("مشاغل و خدمات")) {
                    val currentState = StateMachine.getInstance().currentState
                    showTitle = "جستجوی \"" + currentState.result.toString() + "\" در مشاغل و خدمات"
                    item.name = showTitle
                }

                tvPoiName.text = showTitle
                MapViewUtils.hideView(tvPoiAddress)
            } else {
                tvPoiName.text = item.name
                MapViewUtils.showView(tvPoiAddress)
                tvPoiAddress.text = item.address?.fullAddress
            }

            // When the suggestion carries no icon, the icon name "00" is used instead.
            val iconName = item.icon ?: "00"

            SvgLoader.getInstance()
                .with(itemView.context)
                .setSize(R.drawable.transparent, R.drawable.transparent)
                .loadIcon(iconName, ivPoiIcon, SvgLoader.ImageDisplayType.DEFAULT, itemView.context)

            itemView.setOnClickListener(ItemClickListener(item))

            // Only the last itemList entry gets the bottom list margin. Every other row resets its
            // margin to zero, because a recycled view may still carry the margin from an earlier
            // bind.
            if (position == itemList.size - 1) {
                val deltaH = itemView.context.resources.getDimensionPixelSize(R.dimen.list_margin_bottom)
                ViewMarginHelper.setMargins(itemView, 0, 0, 0, deltaH)
            }
            else ViewMarginHelper.setMargins(itemView, 0, 0, 0, 0)

        }

        internal class ItemClickListener(private val item: SuggestionModel) : View.OnClickListener {

            override fun onClick(view: View) {

                // A road opens as an address does; a suggestion without a type posts nothing.
                val event = when (item.type) {
                    SearchCategory.POI -> PlaceInfoEvent.SUGGEST_CLICKED
                    SearchCategory.ACTIVITY -> PlaceInfoEvent.ACTIVITY_CLICKED
                    SearchCategory.ROAD, SearchCategory.ADDRESS -> PlaceInfoEvent.ADDRESS_CLICKED
                    else -> return
                }

                // The event and the clicked suggestion travel together, so App.bus subscribers
                // receive both.
                App.bus.post(TaggedPlace(event, item))
            }
        }
    }
}
