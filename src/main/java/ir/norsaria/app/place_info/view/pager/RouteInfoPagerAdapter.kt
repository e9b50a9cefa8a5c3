/*
 * Pages through a list of Route objects and inflates one pager_route_layout for each page. Each
 * page shows the route's name and two parts of its description. A tap on the page goes to the
 * shared ActionListener, and a tap on the share icon goes to one shared listener that shows a
 * toast. destroyItem removes the view that instantiateItem returned, and isViewFromObject matches
 * the two by identity.
 */
package ir.norsaria.app.place_info.view.pager

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import ir.norsaria.app.R
import ir.norsaria.app.place_info.view.callback.ActionListener
import ir.norsaria.app.trip.route.Route
import ir.norsaria.app.util.ui.MapViewUtils

class RouteInfoPagerAdapter(private val context: Context?, private val mListPager: ArrayList<Route>, private val headerListener: ActionListener) : PagerAdapter() {

    /**
     * This field holds only the most recently inflated page, because each instantiateItem call
     * overwrites it. Pages are tracked through the object that is returned, not through this
     * field.
     */
    private lateinit var layout: View

    override fun getCount(): Int = mListPager.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layout = inflater.inflate(R.layout.pager_route_layout, container, false) as ViewGroup

        // The description holds the travel time and the distance, separated by an Arabic comma
        val des = mListPager[position].getDescription()
        // For example, "12 min، 3 km" splits into "12 min" and " 3 km", and the leading space is
        // kept. Index 0 goes to the time view and index 1 to the distance view. A null description
        // leaves both texts null.
        val sp: List<String>? = des?.split("،")

        (layout.findViewById<View>(R.id.pager_route_tv_distance) as TextView).text = sp?.get(1)
        (layout.findViewById<View>(R.id.pager_route_tv_takes_time) as TextView).text = sp?.get(0)
        (layout.findViewById<View>(R.id.pager_route_tv_discribtion) as TextView).text = mListPager[position].getName()
        (layout.findViewById<View>(R.id.pager_rl_parent_layout) as RelativeLayout).setOnClickListener(object :android.view.View.OnClickListener{
            override fun onClick(view: View?) {
               headerListener.onAction()
            }
        })
        (layout.findViewById<View>(R.id.pager_route_iv_share_info) as ImageView).setOnClickListener(ShareClickListener.instance)

        container.addView(layout)

        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object` as RelativeLayout

    /**
     * This listener has no state, so every page's share icon uses the single companion instance.
     */
    private class ShareClickListener : View.OnClickListener {
        companion object {
            val instance = ShareClickListener()
        }

        override fun onClick(v: View?) = MapViewUtils.showServiceLaunchingToast()

    }

}
