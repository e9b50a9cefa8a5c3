/*
 * Maps RecyclerView positions onto up to two header rows followed by the category list.
 * headerCount() is the one offset shared by getItemCount, getItemViewType and onBindViewHolder, so
 * all three agree on where the categories start. onCreateViewHolder picks a holder from the view
 * type, and onBindViewHolder then dispatches on the holder's class.
 */
package ir.norsaria.app.place_info.view.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import ir.norsaria.app.R
import ir.norsaria.app.place_info.view.holder.CurrentLocationHolder
import ir.norsaria.app.place_info.view.holder.MapRouteHolder
import ir.norsaria.app.poi.category.PoiCategory

/**
 * The category list shown before anything is typed. In a route search it starts with the
 * pick-on-map row and, when isSearchMode is set, the current-location row; the categories follow,
 * and a tap on one posts AROUND_CLICKED with it.
 */
class CategoryListAdapter(private val mContext: Context,
                          private val listChild: ArrayList<PoiCategory>,
                          private val isRoute: Boolean,
                          private val isSearchMode: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they only need
     * to be distinct.
     */
    private val mapRouteViewType = 0
    private val currentLocationViewType = 1
    private val categoryViewType = 2

    /**
     * Rows before the first category: none outside a route search, else one or two.
     */
    private fun headerCount(): Int = if (!isRoute) 0 else if (isSearchMode) 2 else 1

    override fun getItemCount(): Int {
        return listChild.size + headerCount()
    }

    override fun getItemViewType(position: Int): Int {
        // For example, with isRoute and isSearchMode both true, headerCount is 2: position 0 is
        // the map-route row, 1 the current-location row and 2 the first category. With
        // isSearchMode false, only position 0 is a header, so the current-location type is never
        // returned.
        return if (position >= headerCount()) categoryViewType
        else if (position == 0) mapRouteViewType
        else currentLocationViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return when (viewType) {
            // Both header rows inflate the same layout; only the holder class and its bind call
            // differ.
            mapRouteViewType -> MapRouteHolder(inflater.inflate(R.layout.row_poi_list_header_location, parent, false))
            currentLocationViewType -> CurrentLocationHolder(inflater.inflate(R.layout.row_poi_list_header_location, parent, false))
            else -> CategoryAdapter.CategoryHolder(inflater.inflate(R.layout.row_category, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Category positions are shifted back by headerCount, so index 0 of listChild comes right
        // after the last header.
        when (holder) {
            is MapRouteHolder -> holder.bindMapRoute(mContext)
            is CurrentLocationHolder -> holder.bindCurrentLocation(mContext)
            is CategoryAdapter.CategoryHolder -> holder.bind(listChild, position - headerCount())
        }
    }
}
