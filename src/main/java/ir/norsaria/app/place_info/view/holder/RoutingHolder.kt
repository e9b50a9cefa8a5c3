/*
 * Shows a route summary from the user's position to a place in a detail row and can start driving
 * navigation from it. bind registers a GPS listener and calls updateRoute, which reads the last
 * known location. fetchRoute then asks NavigationRouteManager for a route, and its callback
 * switches among the loading, GPS-setting, failure and route-content layouts. The three clickable
 * texts lead back into updateRoute or to the location settings. lastLocation and dataLoaded carry
 * over between calls, and the companion's gpsListener is shared by every instance.
 */
package ir.norsaria.app.place_info.view.holder

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ScreenState
import ir.norsaria.app.R
import ir.norsaria.app.map.view.location.CustomLocationEngine
import ir.norsaria.app.place_info.view.navigation.NavigationRouteManager
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.trip.route.TripRoutesResponse
import ir.norsaria.app.receiver.LocationReceiver
import ir.norsaria.app.util.LocationHelper
import ir.norsaria.app.util.ui.MapViewUtils

class RoutingHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    val offsetText: TextView = itemView.findViewById(R.id.holder_routing_tv_offset_rout)
    val distanceText: TextView = itemView.findViewById(R.id.holder_routing_tv_distance)
    val startDrivingText: TextView = itemView.findViewById(R.id.holder_routing_tv_start_drivig_mode)
    val routeFailLayout: RelativeLayout = itemView.findViewById(R.id.rl_content_route_fail)
    private val gpsSettingText: TextView = itemView.findViewById(R.id.holder_routing_tv_gps_setting)
    val routeContentLayout: RelativeLayout = itemView.findViewById(R.id.rl_route_content)
    val gpsSettingLayout: RelativeLayout = itemView.findViewById(R.id.rl_gps_setting_content)
    val loadingLayout: RelativeLayout = itemView.findViewById(R.id.rl_content_loading)
    private val tryRouteText: TextView = itemView.findViewById(R.id.holder_routing_tv_try_route)
    private val drivingDisableText: TextView = itemView.findViewById(R.id.holder_routing_tv_drivig_mode_disable)
    private val handler = Handler()
    /**
     * Set by bind and read by onClick, so a click before bind throws because the property is
     * lateinit.
     */
    lateinit var InternalPoi: PoiModel
    /**
     * Becomes true once any route loads, and from then on the GPS-loss listener added in bind no
     * longer refetches.
     */
    var dataLoaded: Boolean = false
    /**
     * The position of the last route request, from which updateRoute measures how far the user has
     * moved.
     */
    private var lastLocation: Location? = null

    private var context: Context? = null

    /**
     * The three texts share onClick, which tells them apart by view id.
     */
    init {
        tryRouteText.setOnClickListener(this)
        startDrivingText.setOnClickListener(this)
        gpsSettingText.setOnClickListener(this)
    }

    /**
     * With a known location, it fetches a route, except that a navigate call reuses the loaded
     * route when the user has moved 100 m or less. Without a location, it shows the GPS-setting
     * panel when GPS is on and the failure panel otherwise.
     */
    @SuppressLint("MissingPermission")
    private fun updateRoute(poiModel: PoiModel, navigate: Boolean) {
        val lastLoc = CustomLocationEngine.getInstance().lastLocation
        if (lastLoc != null) {
            // distanceBetween writes the distance in metres to index 0 and the initial bearing to
            // index 1. Without an earlier fetch the array stays zero, so a navigate call starts
            // navigation without fetching.
            val results = FloatArray(2)
            if (lastLocation != null) {
                Location.distanceBetween(lastLoc.latitude, lastLoc.longitude, lastLocation!!.latitude, lastLocation!!.longitude, results)
            }
            // refetch the route when the user moved more than 100 m since the last request
            if (navigate)
                if (results[0] > 100) {
                    fetchRoute(poiModel, true, lastLoc)
                } else {
                    NavigationRouteManager.getInstance().startNavigation()
                }
            else
                fetchRoute(poiModel, false, lastLoc)
        } else {
            val isGpsEnabled = LocationHelper(Mapbox.getApplicationContext()).isGpsEnabled
            // With GPS on but no fix yet, loading stops and the GPS-setting panel appears, while
            // the other panels keep their current state.
            if (isGpsEnabled) {
                MapViewUtils.hideView(loadingLayout)
                MapViewUtils.showView(gpsSettingLayout)
            } else {
                MapViewUtils.hideView(loadingLayout)
                MapViewUtils.showView(routeFailLayout)
                MapViewUtils.hideView(gpsSettingLayout)
                MapViewUtils.hideView(routeContentLayout)
            }
        }
    }

    /**
     * The location is recorded before the request so the next updateRoute measures movement from
     * this point. Point.fromLngLat takes longitude first, which is why the coordinate fields are
     * passed lon then lat.
     */
    private fun fetchRoute(poi: PoiModel, navigate: Boolean, location: Location) {
        lastLocation = location
        val curPoint = Point.fromLngLat(location.longitude, location.latitude)
        val dest = Point.fromLngLat(poi.coordinate.lon, poi.coordinate.lat)
        NavigationRouteManager.getInstance().setListener(object : NavigationRouteManager.NavigationCallback {
            override fun onRouteIndexChanged(index: Int) {

            }

            // Enables the start button and clears the loading, GPS and failure views. For navigate
            // it starts navigation at once; otherwise it fills in the summary.
            override fun onRoutesLoaded(respons: TripRoutesResponse) {
                startDrivingText.isEnabled = true
                dataLoaded = true
                MapViewUtils.hideView(loadingLayout)
                MapViewUtils.hideView(gpsSettingLayout)
                MapViewUtils.hideView(drivingDisableText)
                MapViewUtils.hideView(routeFailLayout)
                if (navigate) {
                    NavigationRouteManager.getInstance().startNavigation()
                } else {
                    val summary: String? = respons.getRoute(0).description
                    // the summary holds its two parts separated by an Arabic comma
                    val items = summary?.split("،")
                    // For a summary "a،b", distanceText gets "a" and offsetText gets "b". A null
                    // description leaves both texts null.
                    offsetText.text = items?.get(1)
                    distanceText.text = items?.get(0)
                    MapViewUtils.showView(routeContentLayout)
                    MapViewUtils.showView(distanceText)
                    val current = StateMachine.getInstance().currentState
                    // The response is attached to the payload only while the screen is in
                    // POI_DETAIL with a PoiModel payload, so that state keeps the loaded
                    // routeData.
                    if (current.state == ScreenState.POI_DETAIL && current.payload is PoiModel) {
                        val payload = StateMachine.getInstance().currentState.payload as PoiModel
                        payload.routeData = respons
                        StateMachine.getInstance().currentState.payload = payload
                    }
                }
            }

            // Both branches hide the GPS panel and show loading. For navigate, drivingDisableText
            // becomes invisible but keeps its space, while a summary request shows it.
            override fun onNoRoute() {
                if (navigate) {
                    MapViewUtils.hideView(gpsSettingLayout)
                    MapViewUtils.makeInvisible(drivingDisableText)
                    MapViewUtils.showView(loadingLayout)
                } else {
                    MapViewUtils.hideView(gpsSettingLayout)
                    MapViewUtils.showView(drivingDisableText)
                    MapViewUtils.showView(loadingLayout)
                }
            }

            // Shows the failure panel, whose try-route text hides it again and requests a summary
            // route.
            override fun onError(e: Throwable?) {
                MapViewUtils.hideView(loadingLayout)
                MapViewUtils.hideView(gpsSettingLayout)
                MapViewUtils.hideView(routeContentLayout)
                MapViewUtils.showView(routeFailLayout)
            }
        })
        // The request is sent only after the listener is set, so its callbacks reach the listener
        // created for this call.
        NavigationRouteManager.getInstance().requestRoute(curPoint, dest)
    }

    /**
     * Each bind adds a listener in place of the one the last bind added, of this row or another.
     * It refetches on GPS loss only while no route has loaded.
     */
    fun bind(poi: PoiModel, contex: Context) {
        context = contex
        InternalPoi = poi
        LocationReceiver.removeListener(gpsListener)
        LocationReceiver.addListener(object : LocationReceiver.LocationListener2 {
            override fun onGpsDisabled() {
                // Uses the poi captured at this bind, not the current InternalPoi.
                if (!dataLoaded) updateRoute(poi, false)
            }

            override fun onGpsEnabled() {
            }
        }.also { gpsListener = it })
        // Each bind asks for a summary route, never for navigation.
        updateRoute(poi, false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.holder_routing_tv_start_drivig_mode -> updateRoute(InternalPoi, true)
            // Uses the context stored by bind, whereas updateRoute builds its LocationHelper from
            // the Mapbox application context.
            R.id.holder_routing_tv_gps_setting -> LocationHelper(context).ensureLocationEnabled()
            R.id.holder_routing_tv_try_route -> {
                // The failure panel is hidden before the retry, so onError or a later result
                // decides which panel shows next.
                MapViewUtils.hideView(routeFailLayout)
                updateRoute(InternalPoi, false)
            }
        }
    }

    companion object {
        /** The listener of the last bound row; a row shows one place at a time. */
        private var gpsListener: LocationReceiver.LocationListener2? = null
    }
}
