/*
 * Lists suggestions in a RecyclerView, where each row shows a name, an address and a fixed icon.
 * Tapping a row posts a SUGGEST_ROUTE_CLICKED TaggedPlace on App.bus. Adapter positions map one to
 * one onto itemList.
 */
package ir.norsaria.app.place_info.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.norsaria.internalcomponent.svg.SvgLoader
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.suggestion.SuggestionModel
import ir.norsaria.app.place_info.event.PlaceInfoEvent

class SuggestionsAdapter(private val mContext: Context, private val itemList: ArrayList<SuggestionModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerViewType: Int = 0
    private val suggestionViewType = 1


    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Position 0 reports headerViewType, but onCreateViewHolder ignores the type, so that row is
     * inflated and bound like any other suggestion.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            suggestionViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.row_poi_suggest, parent, false)
        return SuggestionViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created here is a SuggestionViewHolder, so each position binds the itemList
        // entry at the same index.
        if (holder is SuggestionViewHolder) {
            holder.bind(mContext, itemList[position])
        }
    }

    class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(context: Context, item: SuggestionModel) {
            val tvPoiName = itemView.findViewById(R.id.tv_poi_name) as TextView
            val tvPoiAddress = itemView.findViewById(R.id.tv_poi_address) as TextView
            val ivPoiIcon = itemView.findViewById(R.id.iv__poi_icon) as ImageView

            tvPoiName.text = item.name
            // When the suggestion has no address, the text is set from null and is cleared. The
            // address view is never hidden here.
            tvPoiAddress.text = item.address?.fullAddress
            // Every row loads the icon name "00", whatever icon the suggestion holds.
            SvgLoader.getInstance()
                    .with(itemView.context)
                    .setSize(R.drawable.transparent, R.drawable.transparent)
                    .loadIcon("00", ivPoiIcon, SvgLoader.ImageDisplayType.DEFAULT, itemView.context)

            // A new listener on each bind ties the tap to the item this recycled view currently
            // shows.
            itemView.setOnClickListener(RouteClickListener(item))
        }

        internal class RouteClickListener(private val item: SuggestionModel) : View.OnClickListener {
            override fun onClick(view: View) {
                App.bus.post(TaggedPlace(PlaceInfoEvent.SUGGEST_ROUTE_CLICKED, item))
            }
        }
    }
}
