/*
 * Turns a list of PoiDataModel entries into RecyclerView rows, using each entry's modelType.type
 * code both as the view type and to pick a holder class and layout. A feed whose only entry has
 * the categories type works differently: that entry's data is read as a list of PoiCategory, and
 * each category becomes its own row. getItemCount, getItemViewType and onBindViewHolder each check
 * this case on their own, so they must stay in step. setPoiFeed only swaps the backing list and
 * does not call any notify method.
 */
package ir.norsaria.app.poi.view.feed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import ir.norsaria.app.R
import ir.norsaria.app.poi.model.PoiDataModel
import ir.norsaria.app.poi.view.holder.CategoryConfigViewHolder
import ir.norsaria.app.poi.view.holder.CategoryViewHolder
import ir.norsaria.app.poi.view.holder.ContactInfoViewHolder
import ir.norsaria.app.poi.view.holder.DescriptionViewHolder
import ir.norsaria.app.poi.view.holder.ImagesViewHolder
import ir.norsaria.app.poi.view.holder.LoadingViewHolder
import ir.norsaria.app.poi.view.holder.NullCommentsViewHolder
import ir.norsaria.app.poi.view.holder.PoiItemViewHolder
import ir.norsaria.app.poi.view.holder.ReverseCountryPartsViewHolder
import ir.norsaria.app.poi.view.holder.ServiceAroundHereViewHolder
import ir.norsaria.app.poi.view.holder.UpsertCommentViewHolder
import ir.norsaria.app.poi.view.holder.UserDataViewHolder
import ir.norsaria.app.poi.category.PoiCategory

class PoiFeedAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each code here is both a value of modelType.type and a RecyclerView view type, which lets
     * getItemViewType return the matched code unchanged. Codes run from 0 to 11 with no gaps.
     */
    companion object {
        const val POI_FEED_CATEGORIES = 0
        const val POI_FEED_ITEM = 1
        const val POI_FEED_ITEM_CONTACT_INFO = 2
        const val POI_FEED_ITEM_DESCRIPTION = 3
        const val POI_FEED_ITEM_IMAGES = 4
        const val POI_FEED_ITEM_COMMENTS = 5
        const val POI_FEED_ITEM_NULL_COMMENTS = 6
        const val POI_FEED_ITEM_SERVICE_AROUND_HERE = 7
        const val POI_FEED_ITEM_REVERSE_PARTS = 8
        const val POI_FEED_ITEM_NULL = 9
        const val POI_FEED_ITEM_CONFIG = 10
        const val POI_FEED_ITEM_LOADING = 11
    }

    /**
     * In category mode this holds exactly one entry, whose data supplies every row.
     */
    private var items = ArrayList<PoiDataModel>()
    private var categories = ArrayList<PoiCategory>()

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up here.
     */
    fun setPoiFeed(callPOIFeed: ArrayList<PoiDataModel>) {
        items = callPOIFeed
        if (items.size == 1 && items[0].modelType.type == POI_FEED_CATEGORIES) {
            // The cast checks only that data is an ArrayList and throws ClassCastException if it
            // is not; the element type is not checked until a category is used.
            categories = callPOIFeed[0].data as ArrayList<PoiCategory>
        }

    }

    // A single categories entry is shown as one row per category
    override fun getItemCount(): Int {
        // Example: one categories entry holding 5 categories gives 5 rows, while a 3-entry feed
        // gives 3 rows even if its first entry has the categories type. An empty feed gives 0, so
        // RecyclerView never calls the methods that read items[0].
        return (if (items.size == 1 && items[0].modelType.type == POI_FEED_CATEGORIES) items[0].data as ArrayList<PoiCategory> else items).size
    }

    /**
     * Position is an index into items except in category mode, where it is an index into the
     * category list.
     */
    override fun getItemViewType(position: Int): Int {
        // This test runs first and reads only items[0], because in category mode a position such
        // as 3 has no items[3]. Any feed whose first entry has the categories type reports that
        // type at every position.
        if (items[0].modelType.type == POI_FEED_CATEGORIES)
            return POI_FEED_CATEGORIES
        if (items[position].modelType.type == POI_FEED_ITEM)
            return POI_FEED_ITEM
        if (items[position].modelType.type == POI_FEED_ITEM_CONFIG)
            return POI_FEED_ITEM_CONFIG
        if (items[position].modelType.type == POI_FEED_ITEM_CONTACT_INFO)
            return POI_FEED_ITEM_CONTACT_INFO
        if (items[position].modelType.type == POI_FEED_ITEM_REVERSE_PARTS)
            return POI_FEED_ITEM_REVERSE_PARTS
        if (items[position].modelType.type == POI_FEED_ITEM_COMMENTS)
            return POI_FEED_ITEM_COMMENTS
        if (items[position].modelType.type == POI_FEED_ITEM_DESCRIPTION)
            return POI_FEED_ITEM_DESCRIPTION
        if (items[position].modelType.type == POI_FEED_ITEM_IMAGES)
            return POI_FEED_ITEM_IMAGES
        if (items[position].modelType.type == POI_FEED_ITEM_SERVICE_AROUND_HERE)
            return POI_FEED_ITEM_SERVICE_AROUND_HERE
        if (items[position].modelType.type == POI_FEED_ITEM_NULL_COMMENTS)
            return POI_FEED_ITEM_NULL_COMMENTS
        if (items[position].modelType.type == POI_FEED_ITEM_NULL)
            return POI_FEED_ITEM_NULL
        if (items[position].modelType.type == POI_FEED_ITEM_LOADING)
            return POI_FEED_ITEM_LOADING

        // A type matching none of the constants yields -1, which onCreateViewHolder rejects.
        return -1
    }

    /**
     * Each holder gets a fresh view inflated into parent without being attached, so RecyclerView
     * can attach it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            POI_FEED_CATEGORIES -> CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_register_place, parent, false))
            POI_FEED_ITEM -> PoiItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poi, parent, false))
            POI_FEED_ITEM_CONTACT_INFO -> ContactInfoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_contact_info, parent, false))
            POI_FEED_ITEM_DESCRIPTION -> DescriptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_description, parent, false))
            POI_FEED_ITEM_IMAGES -> ImagesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_images, parent, false))
            POI_FEED_ITEM_COMMENTS -> UpsertCommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_upsert_comment, parent, false))
            // NULL_COMMENTS and NULL share the holder_user_data layout but are bound by different
            // holder classes.
            POI_FEED_ITEM_NULL_COMMENTS -> NullCommentsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_user_data, parent, false))
            POI_FEED_ITEM_SERVICE_AROUND_HERE -> ServiceAroundHereViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_service_around_here, parent, false))
            POI_FEED_ITEM_REVERSE_PARTS -> ReverseCountryPartsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_reverse_country_parts, parent, false))
            POI_FEED_ITEM_NULL -> UserDataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_user_data, parent, false))
            POI_FEED_ITEM_CONFIG -> CategoryConfigViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_category_config, parent, false))
            POI_FEED_ITEM_LOADING -> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_loading_view, parent, false))
            else -> throw IllegalArgumentException("no holder for view type $viewType")
        }
    }

    /**
     * Dispatches on the type the holder was created with rather than reading the model's type
     * again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Only category rows receive data; every other holder's bind takes no arguments.
            POI_FEED_CATEGORIES -> {
                // Example: with 5 categories, position 3 binds the fourth category, category[3].
                val category = items[0].data as List<PoiCategory>
                (holder as CategoryViewHolder).bind(category[position])
            }
            POI_FEED_ITEM_DESCRIPTION -> (holder as DescriptionViewHolder).bind()
            POI_FEED_ITEM_IMAGES -> (holder as ImagesViewHolder).bind()
            POI_FEED_ITEM_COMMENTS -> (holder as UpsertCommentViewHolder).bind()
            POI_FEED_ITEM_NULL_COMMENTS -> (holder as NullCommentsViewHolder).bind()
            POI_FEED_ITEM_SERVICE_AROUND_HERE -> (holder as ServiceAroundHereViewHolder).bind()
            POI_FEED_ITEM_REVERSE_PARTS -> (holder as ReverseCountryPartsViewHolder).bind()
            POI_FEED_ITEM_NULL -> (holder as UserDataViewHolder).bind()
            POI_FEED_ITEM_CONTACT_INFO -> (holder as ContactInfoViewHolder).bind()
            POI_FEED_ITEM -> (holder as PoiItemViewHolder).bind()
            POI_FEED_ITEM_CONFIG -> (holder as CategoryConfigViewHolder).bind()
            POI_FEED_ITEM_LOADING -> (holder as LoadingViewHolder).bind()
        }
    }

}
