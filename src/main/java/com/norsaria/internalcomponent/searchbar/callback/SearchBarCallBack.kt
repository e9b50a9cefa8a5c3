package com.norsaria.internalcomponent.searchbar.callback

import com.norsaria.internalcomponent.searchbar.model.LocationModel
import com.norsaria.internalcomponent.searchbar.model.RouteFromToModel
import com.norsaria.internalcomponent.searchbar.state.SearchBarMode

/**
 * What MySearchBarView reports to the screen that holds it (set with setOnSearchBarCallBack).
 */
interface SearchBarCallBack {

    /** The bar switches to this mode; sent before its size changes. */
    fun setMode(mode: SearchBarMode)

    /** The search text settled after typing. */
    fun setQuery(search: String)

    /** A route input was tapped: its text (empty for the current location) and its location. */
    fun setQueryLocation(search: String, location: LocationModel?)

    /** The focused route end's location, to show on the map. */
    fun setRouteLocation(location: LocationModel)

    /** The focused route input was confirmed while it held no address. */
    fun clearText()

    /** Whether the route starts at the user's location. */
    fun setVisible(visible: Boolean)

    /** The voice icon was tapped. */
    fun hideSearchBar()

    /** The route shown in the inputs changed (filled from outside or swapped). */
    fun showRoute(route: RouteFromToModel)

    /** The focused route input's address was confirmed into the route. */
    fun updateRoute(route: RouteFromToModel)

    /** An address went into one of the route inputs. */
    fun showRouteAnimated(route: RouteFromToModel, animate: Boolean)

    /** Both ends are set; gps tells whether the route starts at the user's location. */
    fun updateRouteAnimated(routeAddress: RouteFromToModel, gps: Boolean)

    /** The menu icon was tapped in the normal state. */
    fun hideRoute()

    /** Back was tapped. */
    fun showTitle()

    /** Close was tapped in the title or search state. */
    fun hideTitle()

    /** The title was tapped in the normal state. */
    fun focusSearch()

    /** The search field got focus, or a route input was emptied. */
    fun collapse()

    /** The bar's height changed and its resize is done. */
    fun expand()
}
