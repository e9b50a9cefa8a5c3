package ir.norsaria.app.place_info.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.velnenex.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike
import com.velnenex.custombottomsheetbehavior.MergedAppBarLayout
import com.velnenex.custombottomsheetbehavior.MergedAppBarLayoutBehavior
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.geometry.LatLng
import com.norsaria.internalcomponent.animation.HeightAnimator
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ActionType
import com.norsaria.internalcomponent.navigation.types.FragmentOperation
import com.norsaria.internalcomponent.navigation.types.ScreenState
import com.norsaria.internalcomponent.searchbar.callback.SearchBarCallBack
import com.norsaria.internalcomponent.searchbar.model.LocationModel
import com.norsaria.internalcomponent.searchbar.model.RouteFromToModel
import com.norsaria.internalcomponent.searchbar.model.RouteInputAddressModel
import com.norsaria.internalcomponent.searchbar.state.SearchBarMode
import com.norsaria.internalcomponent.searchbar.state.SearchBarState
import com.squareup.otto.Subscribe
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.map.interactor.MapInteractor
import ir.norsaria.app.map.presenter.MapPresenter
import ir.norsaria.app.map.view.MapView2
import ir.norsaria.app.map.view.location.CustomLocationEngine
import ir.norsaria.app.place_info.event.PlaceInfoEventType
import ir.norsaria.app.place_info.interactor.PlaceInfoInteractor
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter
import ir.norsaria.app.place_info.view.adapter.CategoryAdapter
import ir.norsaria.app.place_info.view.adapter.CategoryListAdapter
import ir.norsaria.app.place_info.view.adapter.PlaceInfoAdapter
import ir.norsaria.app.place_info.view.adapter.PoiAdapter
import ir.norsaria.app.place_info.view.adapter.PoiSuggestAdapter
import ir.norsaria.app.place_info.view.adapter.SuggestionsAdapter
import ir.norsaria.app.place_info.view.gallery.GlideImageLoader
import ir.norsaria.app.place_info.view.detail.poi.PoiDetailView
import ir.norsaria.app.place_info.view.detail.road.RoadDetailView
import ir.norsaria.app.place_info.view.navigation.NavigationRouteManager
import ir.norsaria.app.place_info.view.detail.route.layer.RouteLayerManager
import ir.norsaria.app.ui.base.BaseFragment
import ir.norsaria.app.shared.data.event.AppEvent
import ir.norsaria.app.shared.data.network.Request.RequestCommentInsert
import ir.norsaria.app.shared.data.network.Response.category.AroundHereResponse
import ir.norsaria.app.shared.data.network.Response.category.Category
import ir.norsaria.app.shared.data.network.Response.comment.CommentListResponse
import ir.norsaria.app.shared.data.network.Response.details.DetailDataModel
import ir.norsaria.app.shared.data.network.Response.details.POIModel
import ir.norsaria.app.shared.data.network.Response.details.PoiListResponse
import ir.norsaria.app.shared.data.network.Response.details.ServiceAroundHereLocal
import ir.norsaria.app.shared.data.network.Response.enums.ResultStatus
import ir.norsaria.app.shared.data.network.Response.enums.SuggestionType
import ir.norsaria.app.shared.data.network.Response.image.ImagesResponse
import ir.norsaria.app.shared.data.network.Response.meta.Meta
import ir.norsaria.app.shared.data.network.Response.route.TripRoutesResponse
import ir.norsaria.app.shared.data.network.Response.suggest.SuggestionModel
import ir.norsaria.app.shared.data.network.Response.suggest.SuggestionResponse
import ir.norsaria.app.receiver.LocationReceiver
import ir.norsaria.app.type.ViewType
import ir.norsaria.app.shared.util.ErrorDialog
import ir.norsaria.app.util.LocationHelper
import ir.norsaria.app.util.ui.MapViewUtils
import ir.norsaria.app.shared.util.SuggestionStore
import ir.norsaria.app.shared.util.extension.hideView
import ir.norsaria.app.shared.util.extension.showToast
import ir.norsaria.app.shared.util.extension.showView
import kotlinx.android.synthetic.main.fragment_bottomsheet.*
import logging.util.Logger
import ss.com.bannerslider.Slider

/**
 * Bottom-sheet fragment that renders search suggestions, POI lists, POI and road details and
 * routes. What it shows follows the StateMachine's current state. It also reacts to AppEvents on
 * the App bus while resumed.
 */
class PlaceInfoFragment : BaseFragment(), PlaceInfoView {
    lateinit var presenter: PlaceInfoPresenter<PlaceInfoView, PlaceInfoInteractor>
    private var searchWidgetState = SearchBarState.NORMAL_STATE
    private var bottomSheetBehavior: BottomSheetBehaviorGoogleMapsLike<*>? = null
    private lateinit var responsLocal: TripRoutesResponse
    private lateinit var  mergedAppBarLayoutBehavior: MergedAppBarLayoutBehavior
    private var roadPresenter: RoadDetailView? = null
    private var detailPresenter: PoiDetailView? = null
    private var routePresenter: NavigationRouteManager? = null
    private var dragEnabled: Boolean = false
    private lateinit var parallax: Slider
    /**
     * Passed by reference to every PoiDetailView and RoadDetailView built here.
     */
    private var pois=ArrayList<POIModel>()
    /**
     * Combined with stale by isLocationStale: the location counts as stale if either flag is true.
     */
    private var locationStale=true
    /**
     * Changed only through setLocationColor when setLocationStale is true. Starts true, so the
     * location reads stale until cleared.
     */
    private var stale=true
    /**
     * Holds the type of the last showPoiDetail call and routes toolbar clicks to the matching
     * detail view.
     */
    private var type=""

    companion object {

        /**
         * Shared by every instance and set only by newInstance, so each call replaces it for all
         * existing fragments. Reading it before any newInstance call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var presenterMap: MapPresenter<MapView2, MapInteractor>

        /**
         * Use this instead of the constructor so presenterMap is set before the view is created.
         */
        fun newInstance(presenter: MapPresenter<MapView2,MapInteractor>): PlaceInfoFragment {
            presenterMap = presenter
            return PlaceInfoFragment()
        }

    }

    override fun showCategoryConfig(listcategoryConfig: List<Category>) {
        // Throws if the fragment has no context.
        val adapter = PlaceInfoAdapter(this!!.context!!)
        recycler_view.adapter = adapter
        val items = ArrayList<DetailDataModel>()
        items.add(DetailDataModel(ViewType.CATEGORY_CONFIG,listcategoryConfig))
        adapter!!.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Builds a one-row adapter of the given type and makes the sheet container visible before
     * attaching it.
     */
    private fun showSuggestionsList(listObj: Any?,type :ViewType){

        val adapter = PlaceInfoAdapter(this!!.context!!)
        val items = ArrayList<DetailDataModel>()
        items.add(DetailDataModel(type,listObj))
        adapter!!.setItems(items)

        val viewReturn =main_linearlayout_bottomsheet as LinearLayout
        viewReturn.visibility = View.VISIBLE
        recycler_view.adapter = adapter
        adapter.notifyDataSetChanged()

    }

    /**
     * GONE is set only when the slide-out ends. Until then the view still reports VISIBLE, so a
     * second hide request during the animation starts the animation again.
     */
    private fun hideViewAnimated(view: View) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                view.visibility = View.GONE

            }
        })
        view.startAnimation(animation)
    }


    /**
     * Made visible before the slide-in starts so the animation is drawn.
     */
    private fun showViewAnimated(view: View) {
        view.visibility=View.VISIBLE
        view.startAnimation(
            AnimationUtils.loadAnimation(
                context,
                R.anim.slide_in_bottom
            )
        )
    }

    /**
     * Shows the empty list for the given text, with a counter row in the POI list states.
     */
    private fun showPoiListFor(text: String) {
        title_pager.hideView()

        recycler_view.visibility = View.VISIBLE
        val adapter = PlaceInfoAdapter(this!!.context!!)
        val items = ArrayList<DetailDataModel>()
        // The count row is added only for "List", and only in POI_LIST_STATE or
        // POI_LIST_MAP_STATE.
        if(text=="List") {
            if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
                items.add(DetailDataModel(ViewType.COUNT_TYPE, arrayListOf<Any>()))
            else
                if(StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_STATE){
                items.add(DetailDataModel(ViewType.COUNT_TYPE, arrayListOf<Any>()))
            }
        }
        // The empty row gets "Search" instead of "List" in SEARCH_STATE or ROUTE_SEARCH_STATE. Any
        // text other than "List" passes through unchanged. For example, "List" in POI_LIST_STATE
        // gives a COUNT_TYPE row followed by an EMPTY_TYPE "List" row.
        items.add(DetailDataModel(ViewType.EMPTY_TYPE,    if(text=="List")  if(StateMachine.getInstance().currentState.state == ScreenState.SEARCH_STATE || StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_STATE) "Search" else "List" else text))
        adapter!!.setItems(items)
        val viewReturn =main_linearlayout_bottomsheet as LinearLayout
        viewReturn.visibility = View.VISIBLE
        recycler_view.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Attaches an adapter with no items, leaving the list empty.
     */
    private fun setupBottomSheetAndMap() {
        val adapter = PlaceInfoAdapter(this!!.context!!)
        val viewReturn =main_linearlayout_bottomsheet as LinearLayout
        viewReturn.visibility = View.VISIBLE
        recycler_view.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    @SuppressLint("MissingPermission")
    private fun gpsRouteClicked() {
        // When isGpsEnabled returns false and a last known location exists, that location becomes
        // the route origin. Every other case requests location updates.
        if (!LocationHelper(Mapbox.getApplicationContext()).isGpsEnabled()) {
            val location = CustomLocationEngine.getLocationEngine().getLastKnownLocation()

            if (location != null) {
                search_bar.setUserLocation(LocationModel(location.latitude, location.longitude))
                val route = RouteInputAddressModel(
                    this!!.resources.getString(R.string.route_current_location),
                    LocationModel(location.latitude, location.longitude)
                )
                // Only a route started outside ROUTE_STATE counts as new.
                val isNewRoute =
                    StateMachine.getInstance().currentState.state != ScreenState.ROUTE_STATE
                // An unchanged route is not submitted again. This throws if search_bar is null.
                if (!search_bar?.isSameAsCurrentRoute(route)!!)
                    search_bar?.handleRouteInput(route, isNewRoute)
                return
            }
        }
        presenterMap.getMapView()?.requestLocationUpdates()
    }


    @SuppressLint("MissingPermission")
    private fun isLocationStale(): Boolean {
        // Equivalent to stale || locationStale.
        return if (stale) true else locationStale
    }

    private fun setupBottomSheet() {
        // Captured once; bottomMargin is read by every fab repositioning in the callback.
        val layoutParams = home_fab_location.layoutParams as ViewGroup.MarginLayoutParams
        val coordinatorLayout = view?.findViewById<View>(R.id.coordinatorlayout)
        val bottomSheet = coordinatorLayout?.findViewById<View>(R.id.bottom_sheet)
        // dragging the sheet while it is in search state (7) stops map interaction
        bottomSheet?.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                if (bottomSheetBehavior?.getState() == 7)
                    MapViewUtils.setInteractive(false, activity as AppCompatActivity)
            }
            // Returning false leaves the event unconsumed, so the sheet behavior still receives
            // the drag.
            false
        })
        bottomSheetBehavior = BottomSheetBehaviorGoogleMapsLike.from(bottomSheet)
        bottomSheetBehavior?.a(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Runs for every new state, so the hideView in state 6 lasts only until the next
                // change.
                bottom_sheet.showView()
                // The presenter sees each state change before the local view updates below.
                presenter.onBottomSheetStateChanged(bottomSheet, newState)
                when (newState) {
                    1 -> {
                        title_pager.setSwipeLocked(true)
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_STATE)
                            setRouteEnabled(false, false)
                        detailPresenter?.onBottomSheetExpanded()
                    }
                    2 -> {
                        if (StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_MAP_STATE)
                            // Places the fab one margin above the confirm button. For example,
                            // confirm at y 1500, fab height 150 and margin 30 give 1320.
                            home_fab_location.y = confirm_button.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    3 -> {
                        setRouteEnabled(false)
                        title_pager.setSwipeLocked(true)
                        detailPresenter?.onBottomSheetExpanded()
                        shadow_bottom_sheet.hideView()
                    }
                    4 -> {
                        title_pager.setSwipeLocked(true)
                        shadow_bottom_sheet.hideView()
                    }
                    5 -> {
                        setRouteEnabled(true)
                        clearAdapter("STATE_COLLAPSED")
                        title_pager.setSwipeLocked(false)
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_DETAIL)
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                        detailPresenter?.onBottomSheetCollapsed()
                        shadow_bottom_sheet.showView()
                    }
                    6 -> {
                        bottom_sheet.hideView()
                        Route_button.hideView()
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_DETAIL)
                            // This push changes the current state, so the checks below read the
                            // state reached after the forced back.
                            StateMachine.getInstance()?.pushFrame(ActionType.ForceBack, null, "جستجو")
                        if (StateMachine.getInstance().currentState.state != ScreenState.ROUTE_SEARCH_MAP_STATE)
                            setRouteEnabled(true, true)
                        else {
                            clearAdapter("ROUTE_SEARCH_MAP_STATE")
                            setRouteEnabled(false, false)
                        }
                        if (StateMachine.getInstance().currentState.state == ScreenState.NORMAL)
                            // Leaves room for two fabs and two margins above the sheet. For
                            // example, a sheet at y 1600 with fab height 150 and margin 30 gives
                            // 1600 - 360 = 1240.
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height * 2 + layoutParams.bottomMargin * 2)
                    }
                    7 -> {
                        clearAdapter("STATE_SEARCH")
                        title_pager.hideView()
                        Route_button.hideView()
                    }
                    8 -> {
                        clearAdapter("STATE_MAP")
                        title_pager.hideView()
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_STATE) {
                            val title = StateMachine.getInstance().currentState.title as String
                            // Pushing the Map frame changes currentState. Data and payload are
                            // then copied from beforeState, so the map frame shows the same list
                            // as the frame it replaced.
                            StateMachine.getInstance().pushFrame(ActionType.Map, null, title)
                            // These assignments must run after pushFrame; before it, currentState
                            // is still the list frame.
                            StateMachine.getInstance().currentState.data = StateMachine.getInstance().beforeState.data
                            StateMachine.getInstance().currentState.payload = StateMachine.getInstance().beforeState.payload
                            recycler_view?.adapter?.notifyDataSetChanged()
                        }
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    9 -> {
                        clearAdapter("STATE_DYNAMIC_LIST")
                        title_pager.hideView()
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE) {
                            // The check below runs again after this Back, so the fab is
                            // repositioned only if the state is still POI_LIST_MAP_STATE.
                            StateMachine.getInstance().pushFrame(ActionType.Back, null, null)
                            recycler_view?.adapter?.notifyDataSetChanged()
                        }
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    10 -> {
                        clearAdapter("STATE_ROUTE_COLLAPSED")
                        title_pager.setSwipeLocked(false)
                        Route_button.showView()
                        tv_route.text = getString(R.string.statrt)
                        iv_route.setImageResource(R.drawable.ic_directions_car)
                        if (StateMachine.getInstance().currentState.state == ScreenState.ROUTE_STATE
                            || StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_MAP_STATE)
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    // Uses the same label as state 10.
                    12 -> clearAdapter("STATE_ROUTE_COLLAPSED")
                }
            }
        })
        val mergedAppBarLayout = view?.findViewById<MergedAppBarLayout>(R.id.mergedappbarlayout)
        mergedAppBarLayoutBehavior = MergedAppBarLayoutBehavior.from<MergedAppBarLayout>(mergedAppBarLayout)
        mergedAppBarLayoutBehavior.a(View.OnClickListener {
            StateMachine.getInstance().pushFrame(ActionType.Back, null, "")
        })
        mergedAppBarLayoutBehavior.b(View.OnClickListener {
            // Only "ROAD" and "POI" receive toolbar clicks; other types are ignored.
            when (type) {
                "ROAD" -> roadPresenter?.onToolbarClicked()
                "POI" -> detailPresenter?.onToolbarClicked()
            }
        })
        mergedAppBarLayoutBehavior.c(View.OnClickListener {
            StateMachine.getInstance().pushFrame(ActionType.Back, null, "")
        })
        // The sheet starts in state 6.
        bottomSheetBehavior?.setState(6)
    }

    override fun showPageAt(page: Int) {
        routePresenter?.selectRoute(page)
    }

    override fun showBitmap(bitmap: Bitmap) {
        if (detailPresenter == null) return
        detailPresenter?.setUploadBitmap(bitmap)
    }

    override fun initViews(view: View) {
        setupBottomSheet()
        search_bar?.setOnSearchBarCallBack(object : SearchBarCallBack {

            override fun onRouteConfirmed() {
                StateMachine.getInstance().pushFrame(ActionType.Back,null,"")
            }

            override fun onRouteInputCancelled() {
                StateMachine.getInstance().pushFrame(ActionType.ForceBack,null,"جستجو")
            }

            override fun clearText() {
                showError(resources.getString(R.string.could_not_confirm_address))
            }

            override fun setQueryLocation(location: LocationModel) {
                // Throws if either coordinate is null.
                presenterMap.moveTo(LatLng(location.latitude!!,location.longitude!!),15.0f)
            }

            // In ROUTE_STATE the route goes on the current frame; otherwise it goes on the frame
            // below.
            override fun showRoute(routeFromTo: RouteFromToModel) {
                (if (StateMachine.getInstance().currentState.state == ScreenState.ROUTE_STATE)
                    StateMachine.getInstance().currentState
                else
                    StateMachine.getInstance().beforeState).payload = routeFromTo
            }

            override fun showRouteAnimated(routeFromTo: RouteFromToModel,newRoute:Boolean) {
                // The payload is set on beforeState before Back, so the frame returned to already
                // carries the route.
                StateMachine.getInstance().beforeState.payload = routeFromTo
                if(newRoute)
                StateMachine.getInstance().pushFrame(ActionType.Back,null,"")

            }

            override fun showRouteAnimatedSearchMode(sate: SearchBarMode) {
                // NORMAL and SEARCH apply the normal height at once. ROUTE and ROUTE_SEARCH
                // animate the height over 150 ms. The else branch keeps the normal height and
                // animates to it.
                var height=Mapbox.getApplicationContext()!!.resources.getDimensionPixelSize(R.dimen.toolbar_size_normal)
                var isSearchState=false
                when(sate){
                    SearchBarMode.SEARCH->{
                        height=Mapbox.getApplicationContext()!!.resources.getDimensionPixelSize(R.dimen.toolbar_size_normal)
                        isSearchState=true
                    }
                    SearchBarMode.ROUTE->{
                        height=Mapbox.getApplicationContext()!!.resources.getDimensionPixelSize(R.dimen.toolbar_size_route)
                    }
                    SearchBarMode.ROUTE_SEARCH->{
                        height=Mapbox.getApplicationContext()!!.resources.getDimensionPixelSize(R.dimen.toolbar_size_normal)
                    }
                    SearchBarMode.NORMAL->{
                        height=Mapbox.getApplicationContext()!!.resources.getDimensionPixelSize(R.dimen.toolbar_size_normal)
                        isSearchState=true
                    }
                    else->{

                    }
                }

                if(isSearchState) {
                    toolbar.layoutParams.height = height
                }else {
                    val animation = HeightAnimator()
                    animation.animateHeight(toolbar, height, 150)
                }

            }

            override fun setQuery(word: String) {
                // Clears the current text before starting the new search.
                presenter.clearText()
                presenter.onSearch(word)
            }

            override fun onAddressSearch(search: String,address: LocationModel?) {
                var suggest=SuggestionResponse(Meta(0,"", -1, 0, ResultStatus.SUCCESS,"", 0, 0), ArrayList<SuggestionModel>())
                // A ready route is cleared before the RouteSearch frame is pushed.
                if(StateMachine.getInstance().currentState.state == ScreenState.ROUTE_READY) {
                    StateMachine.getInstance().clearRoute()
                }

                // Does nothing while already in ROUTE_SEARCH_MAP_STATE. The map moves, at zoom 15,
                // only when an address location is known.
                if(StateMachine.getInstance().currentState.state != ScreenState.ROUTE_SEARCH_MAP_STATE) {
                    StateMachine.getInstance().pushFrame(ActionType.RouteSearch, search, "")
                    if (address != null)
                        presenterMap.moveTo(LatLng(address.latitude!!, address.longitude!!), 15.0f)
                }
            }

            override fun setFocusedRouteAddress(isRouteSearchEnabled: Boolean) {
                if(isRouteSearchEnabled)
                    RouteLayerManager.getInstance().switchDrivingMode()
                else {
                    showToast(
                        resources.getString(R.string.you_can_not_switch_driving_mode)
                    )
                    Logger.d("")
                }
            }

            override fun onAddressCleared() {
                App.getBus()
                    .post(AppEvent(PlaceInfoEventType.SPEECH_REQUEST, null))
            }

            override fun setRouteAddressBack(routeFromTo: RouteFromToModel) {
                // The old route is cleared first, then the new one is placed on the frame below
                // before going back to it.
                StateMachine.getInstance().clearRoute()
                StateMachine.getInstance().beforeState.payload = routeFromTo
                StateMachine.getInstance().pushFrame(ActionType.Back,null,"")
            }


            override fun setRouteAddressWithFlag(routeFromTo: RouteFromToModel, isRoute: Boolean) {
                // Point.fromLngLat takes longitude first. Either address or coordinate being null
                // throws here, before any route request.
                var startPoint = Point.fromLngLat(routeFromTo.addressFrom?.location?.longitude!!,routeFromTo.addressFrom?.location?.latitude!!)
                var endPoint = Point.fromLngLat(routeFromTo.addressTo?.location?.longitude!!, routeFromTo.addressTo?.location?.latitude!!)

                // The listener is set on a singleton, so each call replaces the previous one and
                // only the latest request's callbacks reach this fragment.
                RouteLayerManager.getInstance().setListener(object : RouteLayerManager.NavigationCallback {
                    override fun onRouteIndexChanged(index: Int) {
                    }
                    override fun onNoRoute() {
                        clearSearch()
                        setTripResponse(null)
                    }

                    override fun onRoutesLoaded(respons: TripRoutesResponse) {
                        Route_button.showView()
                        title_pager.showView()

                        setTripResponse(respons)
                        // The flag is set only once routes have loaded.
                        dragEnabled = isRoute
                        showSearchResults(null)
                        showRoute(respons,false)
                    }
                    override fun onError(e: Throwable?) {
                        setTripResponse(null)
                        // A null throwable falls back to the "List" empty row.
                        if(e != null)
                            showSearchResults(e.message.toString())
                        else
                            showPoiListFor("List")

                    }

                })
                RouteLayerManager.getInstance().requestRoute(startPoint,endPoint)
            }

            override fun onRouteFieldClicked() {
            presenterMap.onRouteFieldClicked()
            }


            override fun onSearchRequested() {
                // The title reuses the previous search's payload only when the bar is not in
                // NORMAL_STATE and the frame below is SEARCH_STATE. Otherwise it is empty.
                StateMachine.getInstance().pushFrame(ActionType.Search,"",if(getSearchWidgetState() != SearchBarState.NORMAL_STATE){
                    when(StateMachine.getInstance().beforeState!!.state){
                        ScreenState.SEARCH_STATE->{ StateMachine.getInstance().beforeState.payload.toString() }
                        else-> { "" }
                    }
                }else
                    ""
            )

            }

            override fun onSearchBarRefreshed() {
                // Does not clear while the map list is shown or a result animation is running
                // (endState ANIMATE_START or ANIMATE_TO_RESULT).
                if(StateMachine.getInstance().currentState.state != ScreenState.POI_LIST_MAP_STATE&& StateMachine.getInstance().currentState.endState != FragmentOperation.ANIMATE_START&& StateMachine.getInstance().currentState.endState != FragmentOperation.ANIMATE_TO_RESULT) {
                    Logger.d("clearAdapter 1")
                    clearAdapterView()
                    presenter.clearText()
                }
            }

            override fun onAnimateResizeComplete() {
                StateMachine.getInstance().animateToResult("animateResizeComplete")
            }
        })
    }

    override fun showSearchItemWithLocation(poiDetail: RouteFromToModel,isRoute :Boolean) {
        search_bar.setRouteAddress(poiDetail,isRoute)
    }

    override fun setSearchState(state: SearchBarState) {
        search_bar.setWidgetState(state)

        bottom_sheet.showView()

        // Entering HIDE_STATE hides both fabs. Both are shown again only when leaving HIDE_STATE;
        // other transitions leave them unchanged.
        if(state==SearchBarState.HIDE_STATE)
            setRouteEnabled(false,true)
        else
        {

            if((searchWidgetState==SearchBarState.HIDE_STATE)&&state!=SearchBarState.HIDE_STATE)
                setRouteEnabled(true,true)
        }

        // Stored after the comparison above, which needs the previous state.
        this.searchWidgetState = state
    }


    fun setTripResponse(tripResponse: TripRoutesResponse?) {
        if (StateMachine.getInstance().currentState.state != ScreenState.ROUTE_STATE) {
            StateMachine.getInstance().currentState.state == ScreenState.ROUTE_READY
        }
    }

    /**
     * The response is always stored. ROUTE_STATE builds a manager and starts it. ROUTE_READY
     * builds one and selects the route index held in the payload, which must be an Int. Other
     * states only store the response.
     */
    override fun showRoute(tripResponse: TripRoutesResponse, showPins: Boolean) {
        this.responsLocal = tripResponse
        if(StateMachine.getInstance().currentState.state == ScreenState.ROUTE_STATE){
            routePresenter= NavigationRouteManager(activity as Context, title_pager, recycler_view, Route_button,responsLocal,search_bar,presenterMap,presenter,bottomSheetBehavior)
            routePresenter?.start()
        }else
        if( StateMachine.getInstance().currentState.state == ScreenState.ROUTE_READY) {
            routePresenter= NavigationRouteManager(activity as Context, title_pager, recycler_view, Route_button,responsLocal,search_bar,presenterMap,presenter,bottomSheetBehavior)
            routePresenter?.selectRoute(StateMachine.getInstance().currentState.payload as Int)

        }
        if(showPins)
            RouteLayerManager.getInstance().refresh()
    }

    override fun showRouteResults(responseAroundHere: AroundHereResponse) {
        title_pager.hideView()

        parallax.hideView()

        // Markers are restored only when returning from POI_DETAIL to the map list.
        presenterMap.clear()

        if(StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE &&
            StateMachine.getInstance().previeusState.state == ScreenState.POI_DETAIL)
            presenterMap.restoreMarkers()

        // Each item issues its own moveTo, in list order.
        responseAroundHere.items.forEach { poi ->
            presenterMap.moveTo(LatLng(poi.coordinate.latitude, poi.coordinate.longitude),poi.zoom)
        }
        // A non-empty list gets a PoiAdapter sized by meta.count; an empty one shows the "List"
        // empty row.
        if (responseAroundHere.items.isNotEmpty()) {
            recycler_view.adapter = PoiAdapter(
                Mapbox.getApplicationContext(),
                responseAroundHere.items
            ,responseAroundHere.meta.count)
            return
        }

        showPoiListFor("List")

    }

    override fun showUserComment(resposeUserComment: CommentListResponse) {
        detailPresenter?.showUserComment(resposeUserComment)
    }

    override fun showPoiOnMap(poiListResponse: PoiListResponse?, latLng: LatLng,isRoute :Boolean) {
        // Uses the first result's displayName, or the pin-location string when there is none.
        val fullAddress = RouteInputAddressModel(poiListResponse?.result?.get(0)?.displayName ?: activity?.getString(R.string.route_pin_location),
            LocationModel(latLng.latitude,latLng.longitude))

        search_bar?.setRouteInputAddress(fullAddress,isRoute)
    }

    override fun showPoiDetail(poi: POIModel, comment: Boolean,type:String) {
        this.type=type
        // Types other than "POI" and "ROAD" build no view, but the type is still stored.
        when (type) {
            "POI" -> {
                detailPresenter = PoiDetailView(
                    activity as Context,
                    pois,
                    poi,
                    recycler_view,
                    comment,
                    title_pager,
                    bottomSheetBehavior,
                    presenterMap,
                    presenter,
                    Route_button,
                    0,
                    mergedAppBarLayoutBehavior,
                    search_bar,
                    parallax,
                    rl_more_photo,
                    shadow_parallax_indicator

                )
                detailPresenter?.show()
            }
            "ROAD" -> {
                roadPresenter = RoadDetailView(
                    activity as Context,
                    pois,
                    poi,
                    recycler_view,
                    comment,
                    title_pager,
                    bottomSheetBehavior,
                    presenterMap,
                    presenter,
                    Route_button,
                    0,
                    mergedAppBarLayoutBehavior,
                    search_bar,
                    parallax,
                    rl_more_photo,
                    shadow_parallax_indicator

                )
                roadPresenter?.show()
            }
        }
    }

    override fun showImages(images: ImagesResponse) {
                detailPresenter?.showImages(images)
    }

    override fun showImages(images: ImagesResponse, position: Int) {
                detailPresenter?.showImages(images,position)
    }

    fun showSuggestion(suggestionModel: SuggestionModel) {
        // In ROUTE_SEARCH_STATE the suggestion goes to route history, otherwise to general
        // history.
        if(StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_STATE)
            SuggestionStore.addSuggestionToRoute(suggestionModel)
        else
            SuggestionStore.addSuggestion(suggestionModel)
    }

    override fun showSuggestions(suggstions: SuggestionResponse) {
        title_pager.hideView()

        val helpL = mutableListOf<SuggestionModel>()
        // Server-sent ACTIVITY items are removed first, so the only ACTIVITY row left is the
        // placeholder added below.
        for (item in suggstions.result){
            if(item.type== SuggestionType.ACTIVITY)
            {
                helpL.add(item)
            }
        }
        if(helpL.size>0){
            suggstions.result.removeAll(helpL)
        }

        // insert the activity row at the position given by the total size
        if(suggstions.meta.totalSize>0){

            val item = SuggestionModel(0, 0, "", "", 0.0, SuggestionType.ACTIVITY, "00", null, null, null)
            // Adds a placeholder ACTIVITY row at index totalSize-1 among the remaining
            // suggestions. For example, five remaining items and totalSize 3 give [a, b, ACTIVITY,
            // c, d, e]. The index must not exceed the list size, or add throws.
            suggstions.result.add(suggstions.meta.totalSize-1, item)
        }

        // When totalSize is positive the placeholder makes the list non-empty, so the empty "List"
        // row appears only when totalSize is 0 and no other suggestions remain.
        if (suggstions.result.isNotEmpty()) {

            recycler_view.adapter = PoiSuggestAdapter(Mapbox.getApplicationContext()!!,suggstions.result,ArrayList())
            recycler_view.adapter.notifyDataSetChanged()
            return
        }

        showPoiListFor("List")

    }

    override fun showSearchResults(text: String?) {
        search_bar.clearSearch()

        // Null means results are already in the list, so the list is only made visible and b(true)
        // is called on the behavior.
        if (text==null) {
            recycler_view.visibility = View.VISIBLE
            bottomSheetBehavior?.b(true)
            return
        }
        // A non-null text is never displayed; it only picks the empty-row label. The label is
        // "Normal" when going from NORMAL into POI_DETAIL, "List" when outside POI_DETAIL, and
        // "Normal" otherwise.
        showPoiListFor(if (StateMachine.getInstance().beforeState?.state==ScreenState.NORMAL&&StateMachine.getInstance().currentState.state==ScreenState.POI_DETAIL)
            "Normal"
        else
        if ( StateMachine.getInstance().currentState.state != ScreenState.POI_DETAIL) {
            StateMachine.getInstance().currentState?.state == ScreenState.ROUTE_STATE
            "List"
        }
        else
            "Normal" )


    }


    override fun showSearchText(address: String,isRoute :Boolean) {

        search_bar.setAddressText(address,isRoute)
    }

    override fun showAroundItems(listChilds: List<Category>) {
        recycler_view.adapter = CategoryAdapter(
            activity!!,

            listChilds
        )
        recycler_view.adapter.notifyDataSetChanged()

    }

    /**
     * One-argument overload. It does nothing unless the state is POI_DETAIL with endState
     * SHOW_RESULT; in that case it posts SHEET_ANIMATE_BY_USER with the flag.
     */
    fun setRouteEnabled(visible:Boolean){
        if (StateMachine.getInstance().currentState.state != ScreenState.POI_DETAIL || StateMachine.getInstance().currentState.endState != FragmentOperation.SHOW_RESULT )
            return
        App.getBus().post(AppEvent(PlaceInfoEventType.SHEET_ANIMATE_BY_USER,visible))
    }

    /**
     * The route fab always follows visible. The location fab changes only when showLocation is
     * true. Visibility is checked first so an already shown or hidden fab does not replay its
     * animation.
     */
    override fun setRouteEnabled(visible:Boolean,showLocation:Boolean){
        if (visible){
             if(!(home_fab_route.visibility == View.VISIBLE))
                 showViewAnimated(home_fab_route as FloatingActionButton)
            if(showLocation){

                if(!(home_fab_location.visibility == View.VISIBLE))
                    showViewAnimated(home_fab_location as FloatingActionButton)
            }
        }else{

            if(home_fab_route.visibility == View.VISIBLE)
                hideViewAnimated(home_fab_route as FloatingActionButton)
            if (showLocation){
                if(home_fab_location.visibility == View.VISIBLE)
                    hideViewAnimated(home_fab_location as FloatingActionButton)
            }
        }
    }

    /**
     * The subscriber is registered only between onResume and onPause, so events posted while
     * paused are not delivered here.
     */
    @Subscribe
    @SuppressLint("MissingPermission")
    fun answerAvailable(event: AppEvent){
        Logger.d("answerAvailable : "+event.type?.name)
        // Events with no type are ignored. Each branch casts the payload to the type its event
        // carries; any other type throws ClassCastException.
        when( event.type ?: return )   {
            PlaceInfoEventType.CANCEL_ALL_API->{
                presenter.cancelAllApi()
            }
            PlaceInfoEventType.SUGGEST_CLICKED->{
                val item = (event.payload as SuggestionModel)
                showSuggestion(item)
                presenterMap.showPoi(LatLng(
                    item.coordinate?.latitude!!,
                    item.coordinate?.longitude!!
                ), item.id)
                // The marker is shown before the Detail frame is pushed.
                StateMachine.getInstance().pushFrame(ActionType.Detail,item,item.name)

            }
            PlaceInfoEventType.ADDRESS_CLICKED->{
                val item = (event.payload as SuggestionModel)
                showSuggestion(item)

                presenterMap.showPoi(LatLng(
                    item.coordinate?.latitude!!,
                    item.coordinate?.longitude!!
                ), item.id)
                StateMachine.getInstance().pushFrame(ActionType.Detail,item,item.name)

            }
            PlaceInfoEventType.SUGGEST_ROUTE_CLICKED->{
                val item = (event.payload as SuggestionModel)

                val route = RouteInputAddressModel(
                    item.name,
                    LocationModel(item.coordinate?.latitude, item.coordinate?.longitude)
                )
                // The address text is fullAddress followed by the name, or by a fixed label when
                // the name is empty.
                route.address= (if(item.name=="") item.address?.fullAddress+", "+"معبر بی نام" else item.address?.fullAddress+", "+item.name)

                val isNewRoute = StateMachine.getInstance().currentState.state != ScreenState.ROUTE_STATE
                // Throws if search_bar is null.
                val sameRoute = search_bar?.isSameAsCurrentRoute(route)!!
                if (!sameRoute)
                {
                    // The suggestion is stored only when the route actually changes.
                    showSuggestion(event.payload as SuggestionModel)
                    search_bar?.handleRouteInput(route,isNewRoute)
                }
            }
            PlaceInfoEventType.ACTIVITY_CLICKED->{
                val item = (event.payload as SuggestionModel)
                // A non-empty payload on the current frame takes precedence over the name parsed
                // from the suggestion.
                var name= StateMachine.getInstance().currentState.payload.toString()
                if(name.isNullOrEmpty())
                {
                    // Uses the text between the first and last double quote of the item name. For
                    // example, `near "cafe" here` gives cafe. The name must contain a quote before
                    // another one, or substring throws.
                    name=  item.name.substring(item.name.indexOf("\"")+1,item.name.lastIndexOf("\""))

                }
                 showSuggestion(item)

                StateMachine.getInstance().pushFrame(ActionType.PoiList,name,name)

            }

            PlaceInfoEventType.LAST_SEARCH_CLICKED->{
                showSearchText(event.payload as String, true)
            }

            PlaceInfoEventType.ALL_ITEMS_COMMENT_CLECKED->{
                // The Long id is passed on as a string.
                val id = (event.payload as Long).toString()
                StateMachine.getInstance().pushFrame(ActionType.Comment,id,"نظرات")
            }

            PlaceInfoEventType.INSERT_COMMENT_CLICKED->{
                val id = (event.payload as RequestCommentInsert)
                presenter.insertComment(id)
            }

            PlaceInfoEventType.NEW_POI_CLICKED->{
                StateMachine.getInstance().pushFrame(ActionType.editPoi,null,"ثبت نقطه جدید")
            }
            PlaceInfoEventType.EDIT_POI_CLICKED->{
                StateMachine.getInstance().pushFrame(ActionType.editPoi,null,"ویرایش نقطه")
            }
            PlaceInfoEventType.AROUND_CLICKED->{
                val item=(event.payload as Category)
                // Falls back to activityName when the category has no name.
                if(item.name != null)
                StateMachine.getInstance().pushFrame(ActionType.PoiList,item.id,item.name)
                else
                    StateMachine.getInstance().pushFrame(ActionType.PoiList,item.id,item.activityName)
            }
            PlaceInfoEventType.ALL_ITEMS_AROUND_HERE_CLECKED->{

                StateMachine.getInstance().pushFrame(ActionType.CategoryList,"","دسته بندی ها")
            }
            PlaceInfoEventType.AROUND_HERE_CLICKED->{
                val item = (  event.payload as ServiceAroundHereLocal)

                // The whole ServiceAroundHereLocal is pushed as the frame data.
                StateMachine.getInstance().pushFrame(ActionType.PoiList,item,(event.payload as ServiceAroundHereLocal).name)
            }

        PlaceInfoEventType.SET_SEARCH_VIEW_TITLE->{
            search_bar.setTvTitle( event.payload as String)
        }

            PlaceInfoEventType.COMMENT_UPSERT_CLICKED->{
                detailPresenter?.upsertComment(event.payload as POIModel)
            }

            PlaceInfoEventType.POI_CLICKED->{

                // Swipe is unlocked before leaving the map list for a detail.
                if(StateMachine.getInstance().currentState.state==  ScreenState.POI_LIST_MAP_STATE){
                    title_pager.setSwipeLocked(false)

                }

                StateMachine.getInstance().pushFrame(ActionType.Detail,(event.payload as POIModel).id,(event.payload as POIModel).name)
                val item = (event.payload as POIModel)
                presenterMap.showPoi(LatLng(
                    item.coordinate.latitude,
                    item.coordinate.longitude
                ), item.zoom)
            }

            PlaceInfoEventType.DRIVING_MODE_CLICKED ->{
                search_bar?.startDrivingMode()
            }

            PlaceInfoEventType.ROUTE_CLICKED -> {
                CustomLocationEngine.getLocationEngine().getLastKnownLocation()?.let {
                    search_bar.setUserLocation(LocationModel(it.latitude,it.longitude))
                }
                // The Route frame receives the current frame's data; the route fab pushes null
                // instead.
                StateMachine.getInstance().pushFrame(ActionType.Route,StateMachine.getInstance().currentState.data,"")
            }

            PlaceInfoEventType.ROUTE_RESULT_CLICKED -> {
                // This index is read back in showRoute with an Int cast.
                StateMachine.getInstance().pushFrame(ActionType.RouteReady,(event.payload as Int),"")
            }
            PlaceInfoEventType.MAP_LIST_CLICKED -> {
                // True leaves the map. False pushes a Map frame and copies the list data, the same
                // way as sheet state 8.
                if(event.payload as Boolean){
                    StateMachine.getInstance().pushFrame(ActionType.Back,null,"")
                }else {
                    val title =StateMachine.getInstance().currentState.title as String
                    StateMachine.getInstance().pushFrame(ActionType.Map, null, title)
                    StateMachine.getInstance().currentState.data =  StateMachine.getInstance().beforeState.data
                    StateMachine.getInstance().currentState.payload =  StateMachine.getInstance().beforeState.payload
                }
            }

            PlaceInfoEventType.MAP_ROUTE_CLICKED -> {
                StateMachine.getInstance().pushFrame(ActionType.Map,null,"انتخاب از روی نقشه")
                // Reads the state reached after the push.
                if (StateMachine.getInstance().currentState.state==  ScreenState.ROUTE_SEARCH_MAP_STATE)
                    setRouteEnabled(false,false)
            }

            PlaceInfoEventType.GPS_ROUTE_CLICKED ->{
                gpsRouteClicked()
            }

        }


    }

    override fun setBottomSheetState(i1: Int) {
        // Asking for the current state again does not call setState; it only gives a running
        // result animation its step.
        if (bottomSheetBehavior != null&&i1 == bottomSheetBehavior!!.getState()){
            clearAdapter("setBottomSheetState")
        }else{

        // State 6 calls a(true) on the behavior and hides the shadow. State 5 shows only the route
        // fab, and state 8 hides the route fab. Every state other than 6 shows the shadow.
        if(i1 == 6) {
            bottomSheetBehavior?.a(true)
            shadow_bottom_sheet.hideView()
        }else
        {
            if(i1 == 5){
                setRouteEnabled(true,false)
            }else
                if(i1 == 8){
                    setRouteEnabled(false,false)
                }
            shadow_bottom_sheet.showView()
        }

        bottomSheetBehavior?.setState(i1)
        }
    }

    override fun showSuggestionsOnly(suggstions: SuggestionResponse) {
        title_pager.hideView()

        val helpL = mutableListOf<SuggestionModel>()
        for (item in suggstions.result){
            if(item.type== SuggestionType.ACTIVITY)
            {
                helpL.add(item)
            }
        }
        if(helpL.size>0){
            suggstions.result.removeAll(helpL)
        }

        // Unlike showSuggestions, no activity row is added. An empty list falls through to the
        // empty row.
        if (suggstions.result.size > 0) {

            recycler_view.adapter = SuggestionsAdapter(Mapbox.getApplicationContext()!!,suggstions.result)
            recycler_view.adapter.notifyDataSetChanged()
            return
        }

        showSearchResults("")

    }

    override fun showMessage(message: String) {
        showToast(message)
        // let the message show for a second before hiding the progress
        Handler().postDelayed(
            {
                detailPresenter?.hideProgress()
            },
            1000)
    }

    override fun showSearchAddress(address: String, isRoutable :Boolean) {
        search_bar.setFocusedRouteText(address,isRoutable)

    }

    override fun setFabVisibility(visible: Boolean) {
        if (visible) {
            map_rl_marker.showView()
            confirm_button.showView()
            search_bar?.hideRoute()

        } else {
            map_rl_marker.hideView()
            confirm_button.hideView()
        }
    }

    override fun setLocationColor(isStale: Boolean, setLocationStale: Boolean) {
        Logger.d("fabLocationColorChange isStale = $isStale")
        // The stale flag changes only when asked; otherwise just the color follows isStale.
        if (setLocationStale)
            stale = isStale
        if (!isStale) {
            // Returns without painting while the fab view is absent. Blue means fresh and gray
            // means stale.
            home_fab_location?:return
            home_fab_location!!.setColorFilter(
                activity?.resources?.getColor(R.color.blue_800)!!)
        } else if (isStale) {
            home_fab_location?:return
                home_fab_location!!.setColorFilter(
                 activity?.resources?.getColor(R.color.gray)!!
            )
        }
    }

    fun getLocationStale(): Boolean {
        return locationStale
    }

    override fun clearSearch() {
        Route_button.hideView()
        title_pager.hideView()
        bottomSheetBehavior?.b(false)

        // Picks the placeholder row for the current state. Going from NORMAL into POI_DETAIL gets
        // the same "Normal" loading row as POI_DETAIL reached any other way.
        if (StateMachine.getInstance().beforeState?.state == ScreenState.NORMAL
            && StateMachine.getInstance().currentState.state == ScreenState.POI_DETAIL)
            showSuggestionsList("Normal", ViewType.LOADING_TYPE)
        else when (StateMachine.getInstance().currentState?.state) {
            ScreenState.POI_LIST_MAP_STATE -> showSuggestionsList(null, ViewType.COUNT_TYPE)
            ScreenState.POI_DETAIL -> showSuggestionsList("Normal", ViewType.LOADING_TYPE)
            ScreenState.ROUTE_READY -> showSuggestionsList("Normal", ViewType.LOADING_TYPE)
            ScreenState.CATEGORY_STATE -> showSuggestionsList("List", ViewType.LOADING_TYPE)
            ScreenState.ROUTE_STATE -> showSuggestionsList("List", ViewType.LOADING_TYPE)
            ScreenState.POI_LIST_STATE -> showSuggestionsList(null, ViewType.COUNT_TYPE)
            else -> showSuggestionsList("Search", ViewType.LOADING_TYPE)
        }

        // Search bar text is cleared only in ROUTE_SEARCH_MAP_STATE.
        if(StateMachine.getInstance().currentState?.state==  ScreenState.ROUTE_SEARCH_MAP_STATE)
            search_bar.clearText()
    }

    override fun showError(message: String) {
        val dialog = ErrorDialog()
        dialog.show(message, activity, null)
    }

    override fun setSearchMode(isRoute: Boolean) {
        // Search mode is the inverse of route search. This throws if search_bar is null.
        val isSearchMode = !search_bar?.isRouteSearchEnabled()!!
        val data_categories = ArrayList<Category>()
        // A new list holding the stored categories is given to the adapter.
        data_categories.addAll(SuggestionStore.getCategories())

        recycler_view.adapter = CategoryListAdapter(Mapbox.getApplicationContext(),data_categories,isRoute,isSearchMode)
        bottomSheetBehavior?.b(true)


    }

    override fun showPlacesList() {
        recycler_view.adapter = PoiSuggestAdapter(
            Mapbox.getApplicationContext(),
            SuggestionStore.getLastSuggestions(),
            App.getDataField().getItems()
        )
       recycler_view.showView()
    }

    /**
     * Logs the bottom sheet state change on the state machine while a result animation is running.
     */
    fun clearAdapter(called:String) {
        // The label only goes into the reason string passed to animateToResult.
        if(StateMachine.getInstance().currentState.endState!= FragmentOperation.ANIMATE_START&& StateMachine.getInstance().currentState.endState!= FragmentOperation.ANIMATE_TO_RESULT)
        return
        StateMachine.getInstance().animateToResult("changeBottomSheetState -> $called")
    }

    override fun setLoading(loading: Boolean) {
        if (!loading)
            parallax.hideView()
    }

    override fun clearAdapterView() {

        Logger.d("clearAdapter")
        // Resets the sheet and list to the top before attaching an empty adapter and a new
        // vertical layout manager.
        title_pager.visibility=View.GONE
        bottom_sheet.scrollTo(0,0)
        bottom_sheet.d(View.FOCUS_UP)
        bottom_sheet.f(0)
        recycler_view.scrollTo(0,0)

        rl_more_photo.hideView()

        setupBottomSheetAndMap()
        recycler_view.layoutManager = LinearLayoutManager(context , LinearLayoutManager.VERTICAL,false)
    }


    override fun setTitleText(address: String) {
        search_bar.setTvTitle(address)
    }

    override fun setNavigationEnabled(enabled: Boolean) {
        MapViewUtils.setInteractive(
            enabled,
            activity as AppCompatActivity
        )

    }

    fun getSearchWidgetState(): SearchBarState {
        return searchWidgetState
    }

    override fun setLocationStale(isStale: Boolean) {
        Logger.d("onLocationStaleChange isStale = $isStale")
        locationStale = isStale

        // Passes the combined flag, so a fresh locationStale still shows gray while stale is true.
        setLocationColor(isLocationStale())

    }

    @SuppressLint("MissingPermission")
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bottomsheet, parent, false)

        // The image loader is registered before the parallax slider is looked up.
        Slider.init(GlideImageLoader(activity as Context))
        parallax=view.findViewById(R.id.parallax)

       view.findViewById<View>(R.id.home_fab_location).setOnClickListener {
           presenterMap.getMapView()?.requestLocationUpdates()
       }
        view.findViewById<View>(R.id.home_fab_route).setOnClickListener(object :View.OnClickListener{

            override fun onClick(v: View?) {

                CustomLocationEngine.getLocationEngine().getLastKnownLocation()?.let {
                    search_bar.setUserLocation(LocationModel(it.latitude,it.longitude))
                }
                StateMachine.getInstance().pushFrame(ActionType.Route,null,"")
            }

        })
        view.findViewById<RelativeLayout>(R.id.Route_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only ROUTE_READY acts on a click; a null state returns.
                when( StateMachine.getInstance().currentState.state ?: return  ) {

                    ScreenState.ROUTE_READY ->{

                        // When isGpsEnabled returns false, driving mode starts; otherwise
                        // ensureLocationEnabled is called instead.
                        if (!LocationHelper(activity).isGpsEnabled())
                            search_bar?.startDrivingMode()
                        else {
                            LocationHelper(activity).ensureLocationEnabled(
                                activity
                            )
                        }

                    }
                    else -> {}
                }

            }
        })

        view.findViewById<RelativeLayout>(R.id.confirm_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                search_bar.confirm()
            }
        })
        LocationReceiver.addListener(object : LocationReceiver.LocationListener {
            override fun onGpsDisabled() {
                // Repaints with the current staleness; passing false leaves the stale flag
                // unchanged.
                setLocationColor(isLocationStale(),false)
            }

            override fun onGpsEnabled() {
                // Paints the fab gray; passing false leaves the stale flag unchanged.
                setLocationColor(true,false)
            }
        })
        // presenter is lateinit and must be assigned before the view is created.
        presenter.attachView(this)
        presenter.start()

        StateMachine.getInstance().internalState=FragmentOperation.ANIMATE_TO_RESULT
        return view

    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onCreateView.
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        App.getBus().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with unregister in onPause.
        App.getBus().register(this)
    }


}
