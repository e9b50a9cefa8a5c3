/*
 * An adapter over a Route list. Each row splits the route's description into a time part and a
 * distance part. A tap posts a TaggedPlace event on the app bus carrying the row's position. The
 * adapter only emits that event; other code reacts to it.
 */
package ir.norsaria.app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.panel.PlacePanel
import ir.norsaria.app.trip.route.Route

/**
 * The overview of all routes the panel shows: one row per route with its name, travel time and
 * distance. Tapping a row posts ROUTE_RESULT_CLICKED with the route's index, which opens that route
 * (its pager page and steps) in the panel.
 */
class RouteResultsAdapter(private val context: Context,
                          private val routes: ArrayList<Route>,
                          panel: PlacePanel) : RecyclerView.Adapter<RouteResultsAdapter.RouteViewHolder>() {

    /**
     * routes is the caller's list, not a copy, so the row count follows it only after a notify
     * call.
     */
    override fun getItemCount(): Int = routes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder =
        RouteViewHolder(LayoutInflater.from(context).inflate(R.layout.row_route_result, parent, false))

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
        holder.bind(routes[position], position)
    }

    class RouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(route: Route, position: Int) {
            // The description is "time، distance", as the route pager reads it.
            val parts = route.getDescription()?.split("،")
            // The views are looked up on every bind, unlike the holders of the comment adapters,
            // which cache them.
            itemView.findViewById<TextView>(R.id.row_route_tv_name).text = route.getName()
            itemView.findViewById<TextView>(R.id.row_route_tv_time).text = parts?.getOrNull(0)?.trim()
            itemView.findViewById<TextView>(R.id.row_route_tv_distance).text = parts?.getOrNull(1)?.trim()
            // position is captured when the row is bound, so the posted index is the one from the
            // last bind.
            itemView.setOnClickListener {
                App.bus.post(TaggedPlace(PlaceInfoEvent.ROUTE_RESULT_CLICKED, position))
            }
        }
    }
}
