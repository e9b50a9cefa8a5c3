/*
 * Turns a list of DetailDataModel entries into the rows of a RecyclerView, with each row's layout
 * and holder chosen by the entry's modelType.type number, from 0 to 20. getItemViewType passes
 * that number through unchanged. onCreateViewHolder inflates the layout for that number and wraps
 * it in a holder. onBindViewHolder then casts the entry's data to the class that number expects
 * and hands it to the holder's bind method. The list comes in through setItems and is read again
 * on every count, type and bind call, so all three must see the same list.
 */
package ir.norsaria.app.place_info.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.norsaria.app.R
import ir.norsaria.app.poi.category.PoiCategory
import ir.norsaria.app.poi.comment.RateSummaryResult
import ir.norsaria.app.poi.comment.RateSummary
import ir.norsaria.app.address.AddressInfo
import ir.norsaria.app.address.ContactInfo
import ir.norsaria.app.address.DetailDataModel
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.address.ServicesAroundHere
import ir.norsaria.app.place_info.view.holder.AddressViewHolder
import ir.norsaria.app.place_info.view.holder.AroundHereHolder
import ir.norsaria.app.place_info.view.holder.AroundHereViewHolder
import ir.norsaria.app.place_info.view.holder.CommentsHolder
import ir.norsaria.app.place_info.view.holder.ConnectionErrorViewHolder
import ir.norsaria.app.place_info.view.holder.ContactHolder
import ir.norsaria.app.place_info.view.holder.UpsertCommentHolder
import ir.norsaria.app.place_info.view.holder.ContactInfoViewHolder
import ir.norsaria.app.place_info.view.holder.DescriptionViewHolder
import ir.norsaria.app.place_info.view.holder.EmptyHolder
import ir.norsaria.app.place_info.view.holder.FooterLoaderHolder
import ir.norsaria.app.place_info.view.holder.ImagesHolder
import ir.norsaria.app.place_info.view.holder.ListHeaderViewHolder
import ir.norsaria.app.place_info.view.holder.LoadingHolder
import ir.norsaria.app.place_info.view.holder.PlaceholderViewHolder
import ir.norsaria.app.place_info.view.holder.PoiOptionsHolder
import ir.norsaria.app.place_info.view.holder.ReverseCountryHolder
import ir.norsaria.app.place_info.view.holder.RoutingHolder
import ir.norsaria.app.place_info.view.holder.TitleHolder
import ir.norsaria.app.place_info.view.holder.ViewModeViewHolder

/**
 * The context passed here is kept for the whole adapter's life. Only the contact, list header and
 * routing holders receive it, through their bind calls. The other holders use the parent's
 * context, but only while inflating.
 */
class PlaceInfoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the RecyclerView shows no rows until setItems supplies a list. Each entry
     * pairs a modelType number with a data object whose runtime class must match that number.
     */
    private var items = ArrayList<DetailDataModel>()
    /**
     * Assigned only when a type-0 holder is created, and reassigned each time another one is
     * created. Reading it before any type-0 row has been created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var optionDetailsViews: View

    /**
     * The count is read straight from the current list, so it follows whatever list setItems last
     * stored.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    // The view type is the model's own type; unknown types map to -1.
    override fun getItemViewType(position: Int): Int {
        // Each branch returns the same number it tests, so view types and model types are one
        // numbering. For example, an entry with type 7 gets view type 7 and becomes an
        // AroundHereHolder. An entry with type 25 falls to -1.
        return when {
            items[position].modelType.type == 0 -> 0
            items[position].modelType.type == 1 -> 1
            items[position].modelType.type == 2 -> 2
            items[position].modelType.type == 3 -> 3
            items[position].modelType.type == 4 -> 4
            items[position].modelType.type == 5 -> 5
            items[position].modelType.type == 6 -> 6
            items[position].modelType.type == 7 -> 7
            items[position].modelType.type == 8 -> 8
            items[position].modelType.type == 9 -> 9
            items[position].modelType.type == 10 -> 10
            items[position].modelType.type == 11 -> 11
            items[position].modelType.type == 12 -> 12
            items[position].modelType.type == 13 -> 13
            items[position].modelType.type == 14 -> 14
            items[position].modelType.type == 15 -> 15
            items[position].modelType.type == 16 -> 16
            items[position].modelType.type == 17 -> 17
            items[position].modelType.type == 18 -> 18
            items[position].modelType.type == 19 -> 19
            items[position].modelType.type == 20 -> 20

            else -> -1
        }
    }

    /**
     * The viewType here is always a number produced by getItemViewType. The -1 given to unknown
     * model types reaches the else branch, which throws IllegalArgumentException, so only types 0
     * to 20 can be displayed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // The inflated view is stored in optionDetailsViews before it is wrapped, so the
                // adapter keeps a handle on the most recently created options row.
                optionDetailsViews=LayoutInflater.from(parent.context).inflate(R.layout.holder_option_details, parent, false)
                PoiOptionsHolder(optionDetailsViews)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_long_address, parent, false)
                AddressViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_contact_info, parent, false)
                ContactInfoViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_description, parent, false)
                DescriptionViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_images, parent, false)
                ImagesHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_upsert_comment, parent, false)
                UpsertCommentHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_user_data, parent, false)
                CommentsHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_service_around_here, parent, false)
                AroundHereHolder(view)
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_reverse_country_parts, parent, false)
                ReverseCountryHolder(view)
            }
            // This uses the same layout and holder class as type 6, but onBindViewHolder drives it
            // through bindComments instead of bindUserData. Both rows look the same and differ
            // only in what is bound.
            9 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_user_data, parent, false)
                CommentsHolder(view)
            }
            10 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_category_config, parent, false)
                AroundHereViewHolder(view)
            }
            11 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_loading_view, parent, false)
                LoadingHolder(view)
            }
            12 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_error_report, parent, false)
                ContactHolder(view)
            }
            13 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.holder_empty_view,
                        parent, false
                )
                EmptyHolder(view)
            }

            14 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.view_connection_error,
                        parent, false
                )
                ConnectionErrorViewHolder(view)
            }

            15 -> {
                var view = LayoutInflater.from(parent.context).inflate(R.layout.row_poi_list_header, parent, false)
                ListHeaderViewHolder(view)
            }

            16 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_routing, parent, false)
                RoutingHolder(view)
            }

            17 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_count_loading, parent, false)
                ViewModeViewHolder(view)
            }
            18 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_page_management, parent, false)
                PlaceholderViewHolder(view)
            }
            19 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_loader_view, parent, false)
                FooterLoaderHolder(view)
            }
            20->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_route_loading, parent, false)
                TitleHolder(view)
            }

            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }




    /**
     * Dispatches on holder.itemViewType rather than re-reading the entry's type. It relies on the
     * holder having been created for this position's view type. Each branch casts the entry's data
     * to a fixed class, and a mismatch throws ClassCastException. For example, a type-1 entry must
     * carry a String address. A view type outside 0 to 20 matches no branch and binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType) {
            0 -> {
                val data = items[position].data as PoiModel
                (holder as PoiOptionsHolder).bindPoi(data)
            }

            1 -> {
                val data = items[position].data as String
                (holder as AddressViewHolder).setAddress(data)
            }
            2 -> {
                val contactData = items[position].data as ContactInfo
                (holder as ContactInfoViewHolder).bind(contactData, context)
            }
            3 -> {
                val description = items[position].data as String
                (holder as DescriptionViewHolder).bind(description)
            }
            4 -> {
                val data = items[position].data as PoiModel
                (holder as ImagesHolder).bindPoi(data)
            }

            5 -> {
                val data = items[position].data as PoiModel
                (holder as UpsertCommentHolder).setPoi(data)
            }
            6 -> {
                val data = items[position].data as RateSummary
                // An osmId of 0L switches the holder to its empty state and skips the user data
                // entirely. For example, a RateSummary with osmId 0 shows the empty state, while
                // osmId 42 goes to bindUserData.
                if (data.osmId == 0L) {
                    (holder as CommentsHolder).toggleEmptyState()
                } else (holder as CommentsHolder).bindUserData(data)
            }
            7 -> {
                val serviceAroundHerData = items[position].data as ServicesAroundHere
                (holder as AroundHereHolder).bind(serviceAroundHerData)
            }
            8 -> {
                val addressInfo = items[position].data as AddressInfo
                (holder as ReverseCountryHolder).bind(addressInfo)
            }
            // The data here is a RateSummaryResult, not the RateSummary used by type 6, even
            // though the holder class is the same.
            9 -> {
                val commentResult = items[position].data as RateSummaryResult
                (holder as CommentsHolder).bindComments(commentResult)
            }
            10 -> {
                val data = items[position].data as List<PoiCategory>
                (holder as AroundHereViewHolder).bindItems(data)

            }
            11 -> {
                // The data is a plain String that the holder interprets itself through
                // updateForType. Types 13, 14, 17, 18, 19 and 20 follow the same pattern, each
                // with its own holder method.
                val type = items[position].data as String
                (holder as LoadingHolder).updateForType(type)
            }
            12 -> {
                val data = items[position].data as String
                (holder as ContactHolder)
            }
            13 -> {
                val type = items[position].data as String
                (holder as EmptyHolder).applyLayoutType(type)
            }
            14 -> {
                val type = items[position].data as String
                (holder as ConnectionErrorViewHolder).showError(type)
            }

            // This is the only cast that allows null, so a type-15 entry may carry no list and
            // still bind. The context and the fixed 0 are passed through to the holder unchanged.
            15 -> {
                val model = items[position].data as ArrayList<PoiModel>?
                (holder as ListHeaderViewHolder).bind(model, context,0)
            }
            16 -> {
                // The routing row takes the same PoiModel shape as types 0, 4 and 5, plus the
                // adapter's context.
                val data = items[position].data as PoiModel
                (holder as RoutingHolder).bind(data, context)
            }
            17-> {
                val type = items[position].data as String
                (holder as ViewModeViewHolder).setMode(type)
            }
            18 -> {
                val type = items[position].data as String
                (holder as PlaceholderViewHolder).bind(type)
            }
            19 -> {
                val type = items[position].data as String
                (holder as FooterLoaderHolder).updateForType(type)
            }
            20->{
                val source = items[position].data as String
                (holder as TitleHolder).bindType(source)
            }
        }

    }

    /**
     * Stores the caller's list object itself, with no copy. Later changes the caller makes to that
     * list show up in getItemCount and onBindViewHolder.
     */
    fun setItems(callPOIFeed: ArrayList<DetailDataModel>) {
        items = callPOIFeed
    }
    companion object {

    }
}
