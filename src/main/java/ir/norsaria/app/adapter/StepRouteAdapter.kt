/*
 * Lists the segments of a route as timeline rows: each row shows a segment's instruction, street
 * and location, an icon picked by its label, and a bullet tinted by its position. bindItem hands
 * the holder the whole list with its last index, so bind can tell the first and last rows apart.
 * Both of those rows show the segment's mode as a heading, and the last row also hides its time
 * block and gets a bottom margin. Because rows are recycled, bind first resets the heading, the
 * time block and the margins before it applies these cases.
 */
package ir.norsaria.app.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.trip.route.RouteSegment
import ir.norsaria.app.util.ViewMarginHelper
import ir.norsaria.app.util.ui.MapViewUtils

class StepRouteAdapter(private val context: Context,
                       private val steps: ArrayList<RouteSegment>) : RecyclerView.Adapter<StepRouteAdapter.StepRouteViewHolder>() {



    override fun getItemCount(): Int {
        return steps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepRouteViewHolder {
        return createItemView(parent, viewType)
    }

    override fun onBindViewHolder(holder: StepRouteViewHolder, position: Int) {
        bindItem(holder, position)
    }


    fun bindItem(holder: StepRouteViewHolder?, position: Int) {
        // lastIndex is steps.size - 1, so for 4 steps it is 3; the holder gets the list rather
        // than one item so it can compare position against it.
        holder?.bind(steps,steps.size-1,position)
    }

    fun createItemView(parent: ViewGroup, viewType: Int): StepRouteViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.row_step_route, parent, false)
        return StepRouteViewHolder(v)
    }

    class StepRouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(itemList: ArrayList<RouteSegment>,lastIndex:Int,position: Int) = with(itemView) {
            val item = itemList[position]
            val tvNameRoute = findViewById(R.id.row_step_tv_name_route) as TextView
            val tvPalceRoute = findViewById(R.id.row_step_tv_palce_route) as TextView
            val tvTripTime = findViewById(R.id.row_step_tv_trip_time) as TextView
            val tvTripOffset = findViewById(R.id.row_step_tv_trip_offset) as TextView
            val ivPlaceRoute = findViewById(R.id.row_step_iv_palce_route) as ImageView
            val ivBullet = findViewById(R.id.row_step_iv_bullet) as ImageView
            val rlContentTime = findViewById(R.id.rl_time_content) as RelativeLayout
            // The icon is looked up by resource name from the segment's label, so label "x"
            // resolves drawable/x in the app package. image is null only when App.context is
            // null.
            val image = App.context?.resources?.getIdentifier("drawable/" + item.label, "drawable", App.context?.packageName)
            if(image!=null){
                ivPlaceRoute.setImageResource(image!!)
            }

            tvPalceRoute.text = item.instruction
            tvTripOffset.text = item.street
            tvTripTime.text = item.location
            // A recycled row may have been the first or last one: undo what those set below.
            MapViewUtils.hideView(tvNameRoute)
            MapViewUtils.showView(rlContentTime)
            ViewMarginHelper.setMargins(itemView,0,0,0,0)

            // With a single segment, position 0 is also lastIndex, so both this block and the next
            // one run: the row shows the heading and hides its time block.
            if(position==0){
                MapViewUtils.showView(tvNameRoute)
                tvNameRoute.text = item.mode
            }
            if(position==lastIndex){
                MapViewUtils.showView(tvNameRoute)
                tvNameRoute.text = item.mode
                MapViewUtils.hideView(rlContentTime)

            }

            // Even positions get colorRed and odd ones colorAccent, so rows 0, 1, 2 come out red,
            // accent, red; SRC_IN keeps the bullet's shape and replaces its colour. App.context
            // must be non-null here or the !! throws.
            ivBullet.setColorFilter(ContextCompat.getColor(App.context!!, if (position % 2 == 0) R.color.colorRed else R.color.colorAccent), PorterDuff.Mode.SRC_IN)

            // itemList.size - 1 equals the lastIndex passed from bindItem, so this margin lands on
            // the same row that hid its time block, and the reset above clears it when the view is
            // reused.
            if(position==itemList.size-1){
                ViewMarginHelper.setMargins(itemView,0,0,0,itemView.context.resources.getDimensionPixelSize(R.dimen.list_margin_bottom))
            }

        }


    }
}
