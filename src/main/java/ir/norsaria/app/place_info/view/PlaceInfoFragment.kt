/*
 * Drives the map screen's bottom sheet: it inflates the sheet layout, wires the search bar
 * callbacks, the floating buttons, the app bar and the sheet behavior, and swaps the RecyclerView
 * adapter to show whatever the presenter or a bus event delivers. Nearly every branch reads
 * StateMachine.getInstance().currentState or beforeState, and many handlers call performAction and
 * then read currentState again, so the order of those calls decides which frame a later line sees.
 * The static presenterMap set by newInstance is shared by all instances and must be set before a
 * view is created. Detail, road and route panels are built on demand and kept in nullable fields,
 * and the calls that forward to them do nothing until one exists.
 */
package ir.norsaria.app.place_info.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.norsaria.internalcomponent.searchbar.MySearchBarView
import com.norsaria.internalcomponent.searchbar.view.SearchBarView as SearchBarCallBack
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
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter
import ir.norsaria.app.place_info.view.adapter.CategoryAdapter
import ir.norsaria.app.place_info.view.adapter.CategoryListAdapter
import ir.norsaria.app.place_info.view.adapter.CategorySuggestionsAdapter
import ir.norsaria.app.place_info.view.adapter.PlaceInfoAdapter
import ir.norsaria.app.place_info.view.adapter.PoiAdapter
import ir.norsaria.app.place_info.view.adapter.SuggestionsAdapter
import ir.norsaria.app.place_info.view.gallery.GlideImageLoader
import ir.norsaria.app.place_info.view.detail.PoiDetailView
import ir.norsaria.app.place_info.view.detail.poi.RoadDetailView
import ir.norsaria.app.place_info.view.navigation.NavigationRouteManager
import ir.norsaria.app.place_info.view.panel.PlacePanel
import ir.norsaria.app.place_info.view.widget.WidgetCustomeViewPager
import ir.norsaria.app.ui.base.BaseFragment
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.poi.submit.PoiSubmission
import ir.norsaria.app.poi.category.PoiListResponse
import ir.norsaria.app.poi.category.PoiCategory
import ir.norsaria.app.poi.comment.CommentListResponse
import ir.norsaria.app.address.DetailDataModel
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.address.GeoInfoResponse
import ir.norsaria.app.address.ServiceAroundHereLocal
import ir.norsaria.app.search.type.ResultStatus
import ir.norsaria.app.search.type.SearchCategory
import ir.norsaria.app.search.AddressResponse
import ir.norsaria.app.trip.response.ResponseMeta
import ir.norsaria.app.trip.route.TripRoutesResponse
import ir.norsaria.app.suggestion.SuggestionModel
import ir.norsaria.app.suggestion.SuggestionResponse
import ir.norsaria.app.receiver.LocationReceiver
import ir.norsaria.app.type.ViewType
import ir.norsaria.app.shared.util.ErrorDialog
import ir.norsaria.app.util.DisplayUtils
import ir.norsaria.app.util.LocationHelper
import ir.norsaria.app.util.UiUtils
import ir.norsaria.app.util.ui.MapViewUtils
import ss.com.bannerslider.Slider
import timber.log.Timber

/**
 * Bottom-sheet fragment that renders search suggestions, POI lists, POI and road details and
 * routes. What it shows follows the StateMachine's current frame. It also reacts to TaggedPlace
 * events on the App bus while resumed.
 */
class PlaceInfoFragment : BaseFragment(), PlaceInfoView {
    /**
     * Used in onCreateView (setView, onResume) and in the sheet callback, so it must be assigned
     * before the view is created or the lateinit access throws.
     */
    lateinit var presenter: PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository>
    /**
     * Last state given to setSearchMode. It is compared with the new state there to decide whether
     * the fabs come back after HIDE_STATE, and focusSearch reads it through getSearchWidgetState.
     */
    private var searchWidgetState = SearchBarState.NORMAL_STATE
    /**
     * Null until setupBottomSheet runs from initViews; every use goes through ?. so calls made
     * earlier are silently skipped.
     */
    private var bottomSheetBehavior: BottomSheetBehaviorGoogleMapsLike<*>? = null
    /**
     * Written only by showRoute, which then hands it to a new PlacePanel.
     */
    private lateinit var responsLocal: TripRoutesResponse
    /**
     * Set in setupBottomSheet; showPoiDetail passes it to the detail views, so details can only be
     * shown after initViews.
     */
    private lateinit var  mergedAppBarLayoutBehavior: MergedAppBarLayoutBehavior
    /**
     * Latest road detail built by showPoiDetail for type "ROAD"; each new road detail replaces the
     * previous one.
     */
    private var roadPresenter: RoadDetailView? = null
    /**
     * Latest POI detail built by showPoiDetail for type "POI"; showBitmap, showImages,
     * showComments, showMessage and the sheet callback forward to it and do nothing while it is
     * null.
     */
    private var detailPresenter: PoiDetailView? = null
    /**
     * Rebuilt by showRoute in ROUTE_STATE and ROUTE_READY; showPageAt forwards to whichever panel
     * was built last.
     */
    private var routePanel: PlacePanel? = null
    private var dragEnabled: Boolean = false
    /** This screen's GPS listener, removed again in onDestroyView. */
    private var gpsListener: LocationReceiver.LocationListener2? = null
    /**
     * Image slider looked up in onCreateView right after Slider.init; showPoiList and setLoading
     * hide it, so they must not run before the view exists.
     */
    private lateinit var parallax: Slider
    /**
     * The same list instance is passed to every PoiDetailView and RoadDetailView this fragment
     * builds.
     */
    private var pois=ArrayList<PoiModel>()
    /**
     * Fed by onLocationStaleChange. Starts true, so the location fab counts as stale until a
     * change arrives.
     */
    private var locationStale=true
    /**
     * Persistent stale flag written by setLocationColor only when its second argument is true;
     * isLocationStale reports stale whenever this is true, whatever locationStale holds.
     */
    private var stale=true
    /**
     * "POI" or "ROAD" as given to showPoiDetail; it picks which detail's sharePoi the toolbar
     * click and sharePoi() run. Any other value builds no detail and makes sharing a no-op.
     */
    private var type=""

    // The views of fragment_bottomsheet, looked up in the current view (cached by BaseFragment).
    private val recycler_view get() = findView(R.id.recycler_view) as RecyclerView
    private val main_linearlayout_bottomsheet get() = findView(R.id.main_linearlayout_bottomsheet) as LinearLayout
    private val title_pager get() = findView(R.id.title_pager) as WidgetCustomeViewPager
    private val home_fab_location get() = findView(R.id.home_fab_location) as FloatingActionButton
    private val home_fab_route get() = findView(R.id.home_fab_route) as FloatingActionButton
    private val bottom_sheet get() = findView(R.id.bottom_sheet) as NestedScrollView
    private val Route_button get() = findView(R.id.Route_button) as RelativeLayout
    private val confirm_button get() = findView(R.id.confirm_button) as RelativeLayout
    private val shadow_bottom_sheet get() = findView(R.id.shadow_bottom_sheet) as View
    private val tv_route get() = findView(R.id.tv_route) as TextView
    private val iv_route get() = findView(R.id.iv_route) as ImageView
    private val search_bar get() = findView(R.id.search_bar) as MySearchBarView
    private val toolbar get() = findView(R.id.toolbar) as View
    private val rl_more_photo get() = findView(R.id.rl_more_photo) as LinearLayout
    private val shadow_parallax_indicator get() = findView(R.id.shadow_parallax_indicator) as LinearLayout
    private val map_rl_marker get() = findView(R.id.map_rl_marker) as View

    companion object {

        /**
         * Static, so it outlives the fragment and is shared by every instance; each newInstance
         * call overwrites it for all of them.
         */
        lateinit var presenterMap: MapPresenter<MapView2, MapInteractor>

        /**
         * Stores the map presenter before returning the fragment, so the presenter is set by the
         * time the new fragment's onCreateView and its listeners use presenterMap.
         */
        fun newInstance(presenter: MapPresenter<MapView2,MapInteractor>): PlaceInfoFragment {
            presenterMap = presenter
            return PlaceInfoFragment()
        }

        /**
         * The fragment whose view was created last. Reading it before any onCreateView throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var current: PlaceInfoFragment

        /**
         * Returns the fragment that ran onCreateView most recently, which may not be the one
         * currently attached.
         */
        fun getInstance(): PlaceInfoFragment = current

    }

    /**
     * Builds a fresh PlaceInfoAdapter holding one CATEGORY_CONFIG row that carries the whole
     * category list; replacing the adapter drops any previous list content and its scroll
     * position.
     */
    override fun showCategoryConfig(listcategoryConfig: List<PoiCategory>) {
        val adapter = PlaceInfoAdapter(this!!.context!!)
        recycler_view.adapter = adapter
        val items = ArrayList<DetailDataModel>()
        items.add(DetailDataModel(ViewType.CATEGORY_CONFIG,listcategoryConfig))
        adapter!!.setItems(items)
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows a single row of the given view type whose payload is listObj, and makes the sheet
     * container visible. clearSearch uses it for placeholders, e.g. LOADING_TYPE with "Search".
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
     * Visibility switches to GONE only when the slide-out ends, so during the animation the view
     * still reports VISIBLE and setRouteEnabled may start the hide again.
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
     * Unlike hiding, the view becomes VISIBLE before the slide-in starts, so visibility checks see
     * it as shown at once.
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
        MapViewUtils.hideView(title_pager)

        recycler_view.visibility = View.VISIBLE
        val adapter = PlaceInfoAdapter(this!!.context!!)
        val items = ArrayList<DetailDataModel>()
        // The count row is added only for the text "List" while the current frame is
        // POI_LIST_MAP_STATE or POI_LIST_STATE; other texts never get one.
        if(text=="List") {
            if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
                items.add(DetailDataModel(ViewType.COUNT_TYPE, arrayListOf<Any>()))
            else
                if(StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_STATE){
                items.add(DetailDataModel(ViewType.COUNT_TYPE, arrayListOf<Any>()))
            }
        }
        // The empty row's text is derived: "List" turns into "Search" in SEARCH_STATE or
        // ROUTE_SEARCH_STATE and stays "List" otherwise, while any other text passes through.
        // Example: "List" in POI_LIST_STATE gives a COUNT row plus EMPTY "List"; "Normal" gives
        // only EMPTY "Normal".
        items.add(DetailDataModel(ViewType.EMPTY_TYPE,    if(text=="List")  if(StateMachine.getInstance().currentState.state == ScreenState.SEARCH_STATE || StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_STATE) "Search" else "List" else text))
        adapter!!.setItems(items)
        val viewReturn =main_linearlayout_bottomsheet as LinearLayout
        viewReturn.visibility = View.VISIBLE
        recycler_view.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Attaches an empty PlaceInfoAdapter, which clears the list while keeping the sheet container
     * visible; clearAdapterView relies on this.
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
        if (!LocationHelper(Mapbox.getApplicationContext()).isGpsEnabled()) {
            val location = CustomLocationEngine.getInstance().lastLocation

            if (location != null) {
                search_bar.setUserLocation(LocationModel(location.latitude, location.longitude))
                val route = RouteInputAddressModel(
                    this!!.resources.getString(R.string.route_current_location),
                    LocationModel(location.latitude, location.longitude)
                )
                // A route started outside ROUTE_STATE counts as new, so handleRouteInput can open
                // the route screen; inside ROUTE_STATE it only updates the current route.
                val isNewRoute =
                    StateMachine.getInstance().currentState.state != ScreenState.ROUTE_STATE
                // The search bar receives the current location only if it differs from its current
                // route; when it matches, the method still returns without showing the user
                // location.
                if (!search_bar?.isSameAsCurrentRoute(route)!!)
                    search_bar?.handleRouteInput(route, isNewRoute)
                return
            }
        }
        presenterMap.view?.showUserLocation()
    }


    @SuppressLint("MissingPermission")
    private fun isLocationStale(): Boolean {
        return if (stale) true else locationStale
    }

    /**
     * layoutParams is read once here, and the sheet callback reuses its bottomMargin for every fab
     * position it computes later.
     */
    private fun setupBottomSheet() {
        val layoutParams = home_fab_location.layoutParams as ViewGroup.MarginLayoutParams
        val coordinatorLayout = view?.findViewById<View>(R.id.coordinatorlayout)
        val bottomSheet = coordinatorLayout?.findViewById<View>(R.id.bottom_sheet)
        // dragging the sheet while it is in search state (7) stops map interaction
        bottomSheet?.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event != null && event.action == MotionEvent.ACTION_MOVE) {
                // During a drag, the only thing done here is hiding the soft keyboard, and only
                // while the behavior reports state 7. Returning false leaves the touch to the
                // sheet's own handling.
                if (bottomSheetBehavior?.getState() == 7)
                    DisplayUtils.toggleKeyboard(false, activity as AppCompatActivity)
            }
            false
        })
        // Every state change of this behavior reaches the callback below; bottomSheetBehavior
        // stays null if this line is never reached.
        bottomSheetBehavior = BottomSheetBehaviorGoogleMapsLike.from(bottomSheet)
        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                MapViewUtils.showView(bottom_sheet)
                presenter.onItemClick(bottomSheet, newState)
                when (newState) {
                    1 -> {
                        title_pager.setSwipeLocked(true)
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_STATE)
                            setRouteEnabled(false, false)
                        // In state 1 the pager swipe is locked, and in POI_LIST_STATE both fabs
                        // are hidden, which is why setRouteEnabled is called with false, false.
                        detailPresenter?.updateTitle()
                    }
                    2 -> {
                        if (StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_MAP_STATE)
                            // Puts the location fab just above the confirm button: y = confirm.y -
                            // (height + bottomMargin). Example: confirm at 1500 px, fab 140 px,
                            // margin 40 px gives 1320 px.
                            home_fab_location.y = confirm_button.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    3 -> {
                        // The one-argument setRouteEnabled only posts SHEET_ANIMATE_BY_USER on the
                        // bus, and only in POI_DETAIL with operation SHOW_RESULT.
                        setRouteEnabled(false)
                        title_pager.setSwipeLocked(true)
                        detailPresenter?.updateTitle()
                        MapViewUtils.hideView(shadow_bottom_sheet)
                    }
                    4 -> {
                        title_pager.setSwipeLocked(true)
                        MapViewUtils.hideView(shadow_bottom_sheet)
                    }
                    5 -> {
                        setRouteEnabled(true)
                        // clearAdapter only counts this change when an animation is running.
                        clearAdapter("STATE_COLLAPSED")
                        title_pager.setSwipeLocked(false)
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_DETAIL)
                            // In POI_DETAIL the fab rests on the sheet's top edge: sheet y minus
                            // fab height and one margin.
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                        detailPresenter?.updateTitleVisibility()
                        MapViewUtils.showView(shadow_bottom_sheet)
                    }
                    6 -> {
                        MapViewUtils.hideView(bottom_sheet)
                        MapViewUtils.hideView(Route_button)
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_DETAIL)
                            // The later checks in this branch read currentState after this
                            // ForceBack, so they see the frame that remains once the detail is
                            // left.
                            StateMachine.getInstance().performAction(ActionType.ForceBack, null, "جستجو")
                        // Outside ROUTE_SEARCH_MAP_STATE both fabs are shown; while picking on the
                        // map both are hidden and the change is counted with the
                        // "ROUTE_SEARCH_MAP_STATE" label.
                        if (StateMachine.getInstance().currentState.state != ScreenState.ROUTE_SEARCH_MAP_STATE)
                            setRouteEnabled(true, true)
                        else {
                            clearAdapter("ROUTE_SEARCH_MAP_STATE")
                            setRouteEnabled(false, false)
                        }
                        if (StateMachine.getInstance().currentState.state == ScreenState.NORMAL)
                            // In NORMAL the fab sits two heights and two margins above the sheet:
                            // a sheet at 1600 px with a 140 px fab and 40 px margin puts it at
                            // 1600 - 360 = 1240 px.
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height * 2 + layoutParams.bottomMargin * 2)
                    }
                    7 -> {
                        clearAdapter("STATE_SEARCH")
                        MapViewUtils.hideView(title_pager)
                        MapViewUtils.hideView(Route_button)
                    }
                    8 -> {
                        clearAdapter("STATE_MAP")
                        MapViewUtils.hideView(title_pager)
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_STATE) {
                            // The list frame's extra must be a String title; it becomes the title
                            // of the new map frame, and the cast throws if the extra is anything
                            // else.
                            val title = StateMachine.getInstance().currentState.extra as String
                            StateMachine.getInstance().performAction(ActionType.Map, null, title)
                            // After Map, beforeState is the list frame, so its result and payload
                            // are copied forward and the map frame shows the same places the list
                            // had.
                            StateMachine.getInstance().currentState.result = StateMachine.getInstance().beforeState.result
                            StateMachine.getInstance().currentState.payload = StateMachine.getInstance().beforeState.payload
                            recycler_view?.adapter?.notifyDataSetChanged()
                        }
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    9 -> {
                        clearAdapter("STATE_DYNAMIC_LIST")
                        MapViewUtils.hideView(title_pager)
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE) {
                            // In state 9 the map-list frame is left with Back, and the adapter is
                            // told to redraw for the frame that is current afterwards.
                            StateMachine.getInstance().performAction(ActionType.Back, null, null)
                            recycler_view?.adapter?.notifyDataSetChanged()
                        }
                        // The check runs again after the possible Back above, so the fab is
                        // repositioned only if currentState is still POI_LIST_MAP_STATE.
                        if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    10 -> {
                        clearAdapter("STATE_ROUTE_COLLAPSED")
                        title_pager.setSwipeLocked(false)
                        MapViewUtils.showView(Route_button)
                        // Resets the route button to the start label and car icon each time state
                        // 10 is reached, whatever it showed before.
                        tv_route.text = getString(R.string.statrt)
                        iv_route.setImageResource(R.drawable.ic_directions_car)
                        if (StateMachine.getInstance().currentState.state == ScreenState.ROUTE_STATE
                            || StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_MAP_STATE)
                            home_fab_location.y = bottomSheet.y - (home_fab_location.height + layoutParams.bottomMargin)
                    }
                    // State 12 only counts the change for a running animation.
                    12 -> clearAdapter("STATE_ROUTE_COLLAPSED")
                }
            }
        })
        val mergedAppBarLayout = view?.findViewById<MergedAppBarLayout>(R.id.mergedappbarlayout)
        mergedAppBarLayoutBehavior = MergedAppBarLayoutBehavior.from<MergedAppBarLayout>(mergedAppBarLayout!!)
        // The navigation icon and the background click below both perform Back with an empty
        // extra.
        mergedAppBarLayoutBehavior.setNavigationOnClickListener(View.OnClickListener {
            StateMachine.getInstance().performAction(ActionType.Back, null, "")
        })
        // Toolbar clicks share the detail that matches the current type; any other type does
        // nothing.
        mergedAppBarLayoutBehavior.setToolbarOnClickListener(View.OnClickListener {
            when (type) {
                "ROAD" -> roadPresenter?.sharePoi()
                "POI" -> detailPresenter?.sharePoi()
            }
        })
        mergedAppBarLayoutBehavior.setBackgroundOnClickListener(View.OnClickListener {
            StateMachine.getInstance().performAction(ActionType.Back, null, "")
        })
        // The sheet starts in state 6, the same value setBottomSheetState treats as hideable.
        bottomSheetBehavior?.setState(6)
    }

    /**
     * Does nothing until showRoute has built a PlacePanel.
     */
    override fun showPageAt(page: Int) {
        routePanel?.selectPage(page)
    }

    /**
     * Hands the bitmap only to the POI detail; without one, or while a road detail is shown, it is
     * dropped.
     */
    fun showBitmap(bitmap: Bitmap) {
        if (detailPresenter == null) return
        detailPresenter?.setUploadBitmap(bitmap)
    }

    override fun initViews(view: View) {
        // Must run first: the search bar callbacks and later view methods use bottomSheetBehavior
        // and mergedAppBarLayoutBehavior, which setupBottomSheet creates.
        setupBottomSheet()
        search_bar?.setOnSearchBarCallBack(object : SearchBarCallBack {

            override fun showTitle() {
                StateMachine.getInstance().performAction(ActionType.Back,null,"")
            }

            override fun hideTitle() {
                // Leaves the current frame with ForceBack and the search title string as extra,
                // where showTitle uses plain Back with an empty extra.
                StateMachine.getInstance().performAction(ActionType.ForceBack,null,"جستجو")
            }

            override fun clearText() {
                // Clearing the search text is answered with an error dialog saying the address
                // could not be confirmed.
                showError(resources.getString(R.string.could_not_confirm_address))
            }

            override fun setRouteLocation(location: LocationModel) {
                // Centres the map on the chosen route point at zoom 15; both coordinates must be
                // non-null, as !! throws otherwise.
                presenterMap.animateCameraToZoom(LatLng(location.latitude!!,location.longitude!!),15.0f)
            }

            // While already in ROUTE_STATE the route is stored on the current frame; otherwise it
            // goes on beforeState, the frame a later Back returns to.
            override fun showRoute(routeFromTo: RouteFromToModel) {
                (if (StateMachine.getInstance().currentState.state == ScreenState.ROUTE_STATE)
                    StateMachine.getInstance().currentState
                else
                    StateMachine.getInstance().beforeState).result = routeFromTo
            }

            override fun showRouteAnimated(routeFromTo: RouteFromToModel,newRoute:Boolean) {
                // The result is set on beforeState before Back, so the frame returned to already
                // carries the route.
                StateMachine.getInstance().beforeState.result = routeFromTo
                if(newRoute)
                StateMachine.getInstance().performAction(ActionType.Back,null,"")

            }

            // ROUTE alone uses the taller route toolbar height; every other mode uses the normal
            // height. SEARCH and NORMAL set the height at once, while ROUTE, ROUTE_SEARCH and any
            // other mode animate to it over 150 ms.
            override fun setMode(sate: SearchBarMode) {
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
                // Clears the presenter's text before searching, so each query starts from an empty
                // state.
                presenter.clearText()
                presenter.onSearch(word)
            }

            override fun setQueryLocation(search: String,address: LocationModel?) {
                var suggest=SuggestionResponse(ResponseMeta(0,"", -1, 0, ResultStatus.SUCCESS,"", 0, 0), ArrayList<SuggestionModel>())
                // A route that is ready to start is cleared from the map before a new endpoint is
                // searched.
                if(StateMachine.getInstance().currentState.state == ScreenState.ROUTE_READY) {
                    NavigationRouteManager.getInstance().clearRoute()
                }

                // In map-pick state the search bar just keeps the text; elsewhere a RouteSearch
                // frame is pushed with the text as payload, and the camera moves only when an
                // address is given.
                if(StateMachine.getInstance().currentState.state != ScreenState.ROUTE_SEARCH_MAP_STATE) {
                    StateMachine.getInstance().performAction(ActionType.RouteSearch, search, "")
                    if (address != null)
                        presenterMap.animateCameraToZoom(LatLng(address.latitude!!, address.longitude!!), 15.0f)
                }
            }

            override fun setVisible(isRouteSearchEnabled: Boolean) {
                // True starts navigation; false only shows a toast saying driving mode cannot be
                // switched.
                if(isRouteSearchEnabled)
                    NavigationRouteManager.getInstance().startNavigation()
                else {
                    MapViewUtils.showToast(
                        resources.getString(R.string.you_can_not_switch_driving_mode)
                    )
                    Timber.d("")
                }
            }

            override fun hideSearchBar() {
                // Posts SPEECH_REQUEST on the bus; this fragment's own answerAvailable has no
                // branch for it and ignores it.
                App.bus
                    .post(TaggedPlace(PlaceInfoEvent.SPEECH_REQUEST, null))
            }

            override fun updateRoute(routeFromTo: RouteFromToModel) {
                NavigationRouteManager.getInstance().clearRoute()
                // The map pick's frame is dropped first, so the frame below is the route screen's.
                StateMachine.getInstance().popFrame()
                StateMachine.getInstance().beforeState.result = routeFromTo
                StateMachine.getInstance().performAction(ActionType.Back,null,"")
            }


            override fun updateRouteAnimated(routeFromTo: RouteFromToModel, isRoute: Boolean) {
                // Point.fromLngLat takes longitude first. Both ends must have full coordinates, or
                // the !! calls throw before any request is made.
                var startPoint = Point.fromLngLat(routeFromTo.addressFrom?.location?.longitude!!,routeFromTo.addressFrom?.location?.latitude!!)
                var endPoint = Point.fromLngLat(routeFromTo.addressTo?.location?.longitude!!, routeFromTo.addressTo?.location?.latitude!!)

                // The callback set here decides what the sheet shows once requestRoute below
                // finishes: route pages on success, a placeholder on no route, an error row on
                // failure.
                NavigationRouteManager.getInstance().setListener(object : NavigationRouteManager.NavigationCallback {
                    override fun onRouteIndexChanged(index: Int) {
                    }
                    override fun onNoRoute() {
                        clearSearch()
                        setTripResponse(null)
                    }

                    override fun onRoutesLoaded(respons: TripRoutesResponse) {
                        MapViewUtils.showView(Route_button)
                        MapViewUtils.showView(title_pager)

                        setTripResponse(respons)
                        dragEnabled = isRoute
                        // showSearchResults(null) makes the list visible and the sheet draggable,
                        // and showRoute then builds the route panel for the current frame without
                        // drawing pins.
                        showSearchResults(null)
                        showRoute(respons,false)
                    }
                    override fun onError(e: Throwable?) {
                        setTripResponse(null)
                        // A failure with a Throwable shows a result row (the message text itself
                        // is not displayed); a null error falls back to the "List" empty row.
                        if(e != null)
                            showSearchResults(e.message.toString())
                        else
                            showPoiListFor("List")

                    }

                })
                NavigationRouteManager.getInstance().requestRoute(startPoint,endPoint)
            }

            override fun hideRoute() {
            // Hiding the route from the search bar toggles the map view's drawer.
            presenterMap.view?.toggleDrawer()
            }


            override fun focusSearch() {
                // The new Search frame gets the previous search text only when the widget state is
                // not NORMAL and beforeState is SEARCH_STATE. Example: from SEARCH_STATE with
                // payload "bank" in SEARCH state the extra is "bank"; in NORMAL state it is "".
                StateMachine.getInstance().performAction(ActionType.Search,"",if(getSearchWidgetState() != SearchBarState.NORMAL_STATE){
                    when(StateMachine.getInstance().beforeState!!.state){
                        ScreenState.SEARCH_STATE->{ StateMachine.getInstance().beforeState.payload.toString() }
                        else-> { "" }
                    }
                }else
                    ""
            )

            }

            override fun collapse() {
                // Collapsing resets the list and the presenter text only outside
                // POI_LIST_MAP_STATE and only when no ANIMATE_START or ANIMATE_TO_RESULT operation
                // is running, so an animated result is not wiped midway.
                if(StateMachine.getInstance().currentState.state != ScreenState.POI_LIST_MAP_STATE&& StateMachine.getInstance().currentState.operation != FragmentOperation.ANIMATE_START&& StateMachine.getInstance().currentState.operation != FragmentOperation.ANIMATE_TO_RESULT) {
                    Timber.d("clearAdapter 1")
                    clearAdapterView()
                    presenter.clearText()
                }
            }

            override fun expand() {
                // Reports the end of the resize to the state machine's animation counter under the
                // "animateResizeComplete" label.
                StateMachine.getInstance().countAnimation("animateResizeComplete")
            }
        })
    }

    override fun setSearchState(poiDetail: RouteFromToModel,isRoute :Boolean) {
        // Forwards the route model and the route flag to the search bar unchanged.
        search_bar.setRouteAddress(poiDetail,isRoute)
    }

    override fun setSearchMode(state: SearchBarState) {
        // The sheet is always made visible again, even when the search bar is hidden.
        search_bar.setWidgetState(state)

        MapViewUtils.showView(bottom_sheet)

        // Entering HIDE_STATE hides both fabs; leaving HIDE_STATE shows both; other transitions
        // leave them alone. Example: HIDE to NORMAL shows them, NORMAL to SEARCH changes nothing.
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

    override fun showRoute(tripResponse: TripRoutesResponse, showPins: Boolean) {
        // The response is kept even when neither branch below builds a panel, in which case the
        // previous panel stays in routePanel.
        this.responsLocal = tripResponse
        if(StateMachine.getInstance().currentState.state == ScreenState.ROUTE_STATE){
            // ROUTE_STATE builds a new panel over the shared pager, list and route button and
            // refreshes its adapter.
            routePanel= PlacePanel(activity as Context, title_pager, recycler_view, Route_button,responsLocal,search_bar,presenterMap,presenter,bottomSheetBehavior)
            routePanel?.refreshAdapter()
        }else
        if( StateMachine.getInstance().currentState.state == ScreenState.ROUTE_READY) {
            routePanel= PlacePanel(activity as Context, title_pager, recycler_view, Route_button,responsLocal,search_bar,presenterMap,presenter,bottomSheetBehavior)
            // ROUTE_READY expects the frame payload to be the selected route index as an Int; the
            // cast throws if it is not.
            routePanel?.selectPage(StateMachine.getInstance().currentState.payload as Int)

        }
        // Pins are drawn only on request; onRoutesLoaded passes false.
        if(showPins)
            NavigationRouteManager.getInstance().drawRoutes()
    }

    override fun showPoiList(responseAroundHere: PoiListResponse) {
        MapViewUtils.hideView(title_pager)

        // The photo slider of a previous detail is hidden before the list replaces it.
        MapViewUtils.hideView(parallax)

        // Old markers are removed before the map-list branch below asks for a refresh.
        presenterMap.clearMap()

        if(StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE &&
            StateMachine.getInstance().beforeState.state == ScreenState.POI_DETAIL)
            presenterMap.refreshMap()
        // Coming from the list, the map list shows the list's places as markers too.
        else if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
            presenterMap.refreshMap()

        // The camera is animated once per place at zoom 15, so the last result in the list decides
        // where the camera ends.
        responseAroundHere.result.forEach { poi ->
            presenterMap.animateCameraToZoom(LatLng(poi.coordinate.lat, poi.coordinate.lon),15.0f)
        }
        if (responseAroundHere.result.isNotEmpty()) {
            // Non-empty results get a PoiAdapter that also receives meta.totalSize, which can
            // differ from the number of places in this page.
            recycler_view.adapter = PoiAdapter(
                Mapbox.getApplicationContext(),
                responseAroundHere.result
            ,responseAroundHere.meta.totalSize)
            return
        }

        showPoiListFor("List")

    }

    override fun showComments(resposeUserComment: CommentListResponse) {
        detailPresenter?.showUserComment(resposeUserComment)
    }

    override fun showPoiOnMap(poiListResponse: GeoInfoResponse?, latLng: LatLng,isRoute :Boolean) {
        // The first geocoding result's address is used when present, otherwise the pin-location
        // string; the given LatLng is the location either way.
        val fullAddress = RouteInputAddressModel(poiListResponse?.result?.get(0)?.address ?: activity?.getString(R.string.route_pin_location),
            LocationModel(latLng.latitude,latLng.longitude))

        search_bar?.setRouteInputAddress(fullAddress,isRoute)
    }

    /**
     * Builds a new detail view on every call, so a previous detail of the same kind is dropped.
     * "POI" calls display() and "ROAD" calls bind(); any other type only updates the type field.
     */
    override fun showPoiDetail(poi: PoiModel, comment: Boolean,type:String) {
        this.type=type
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
                detailPresenter?.display()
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
                roadPresenter?.bind()
            }
        }
    }

    /** The share control of the detail on show: the road's link for a road, else the POI's. */
    fun sharePoi() {
        // Differs from the toolbar click: any type other than "ROAD" goes to the POI detail.
        if (type == "ROAD") roadPresenter?.sharePoi() else detailPresenter?.sharePoi()
    }

    override fun showImages(images: AddressResponse) {
                // Only the POI detail receives images; a road detail never does.
                detailPresenter?.showImages(images)
    }

    override fun showImages(images: AddressResponse, position: Int) {
                detailPresenter?.showImagesAt(images,position)
    }

    fun showSuggestion(suggestionModel: SuggestionModel) {
        // During route search the pick goes to the recent list; in every other state it goes to
        // history.
        if(StateMachine.getInstance().currentState.state == ScreenState.ROUTE_SEARCH_STATE)
            UiUtils.addToRecent(suggestionModel)
        else
            UiUtils.addToHistory(suggestionModel)
    }

    /**
     * Changes the response's own result list in place: every ACTIVITY item is removed, then one
     * placeholder ACTIVITY row is added at index totalSize - 1.
     */
    override fun showSuggestions(suggstions: SuggestionResponse) {
        MapViewUtils.hideView(title_pager)

        val helpL = mutableListOf<SuggestionModel>()
        for (item in suggstions.result){
            if(item.type== SearchCategory.ACTIVITY)
            {
                helpL.add(item)
            }
        }
        if(helpL.size>0){
            suggstions.result.removeAll(helpL)
        }

        // insert the activity row at the position given by the total size
        if(suggstions.meta.totalSize>0){

            val item = SuggestionModel(0, 0, "", "", 0.0, SearchCategory.ACTIVITY, "00", null, null, null)
            // Example: totalSize 3 puts the placeholder at index 2. The index must not exceed the
            // remaining list size, or add throws IndexOutOfBoundsException.
            suggstions.result.add((suggstions.meta.totalSize-1).toInt(), item)
        }

        // With no rows left (totalSize 0 and nothing else) the "List" empty row is shown instead.
        if (suggstions.result.isNotEmpty()) {

            recycler_view.adapter = CategorySuggestionsAdapter(Mapbox.getApplicationContext()!!,suggstions.result,ArrayList())
            recycler_view.adapter?.notifyDataSetChanged()
            return
        }

        showPoiListFor("List")

    }

    /**
     * Only null versus non-null matters; the text itself is never displayed. showActivity passes
     * "" to reach the non-null branch.
     */
    fun showSearchResults(text: String?) {
        search_bar.hideProgress()

        // Null means results are already in the list, so the list is only made visible and setDraggable(true)
        // is called on the behavior.
        if (text==null) {
            recycler_view.visibility = View.VISIBLE
            bottomSheetBehavior?.setDraggable(true)
            return
        }
        // The placeholder is "Normal" whenever the current frame is POI_DETAIL and "List" in every
        // other frame, which showPoiListFor may further turn into "Search".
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


    override fun showTitle(address: String,isRoute :Boolean) {

        // Passes the address and route flag to the search bar's address text.
        search_bar.setAddressText(address,isRoute)
    }

    override fun showAroundItems(listChilds: List<PoiCategory>) {
        // A fresh CategoryAdapter over the given child categories replaces whatever list was
        // shown; activity must be attached.
        recycler_view.adapter = CategoryAdapter(
            activity!!,

            listChilds
        )
        recycler_view.adapter?.notifyDataSetChanged()

    }

    override fun setRouteEnabled(visible:Boolean){
        // Posts only in POI_DETAIL while the operation is SHOW_RESULT; in any other frame or
        // operation the call does nothing.
        if (StateMachine.getInstance().currentState.state != ScreenState.POI_DETAIL || StateMachine.getInstance().currentState.operation != FragmentOperation.SHOW_RESULT )
            return
        App.bus.post(TaggedPlace(PlaceInfoEvent.SHEET_ANIMATE_BY_USER,visible))
    }

    /**
     * The route fab is always affected; the location fab only when showLocation is true. Each fab
     * is animated only if its visibility differs from the target, so repeated calls do not restart
     * a shown fab.
     */
    fun setRouteEnabled(visible:Boolean,showLocation:Boolean){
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

    @Subscribe
    @SuppressLint("MissingPermission")
    fun answerAvailable(event: TaggedPlace){
        Timber.d("answerAvailable : "+event.place?.name)
        // Events without a place are ignored; each branch assumes a specific tag type and the cast
        // throws if another type arrives.
        when( event.place ?: return )   {
            PlaceInfoEvent.CANCEL_ALL_API->{
                presenter.onStop()
            }
            PlaceInfoEvent.SUGGEST_CLICKED->{
                val item = (event.tag as SuggestionModel)
                showSuggestion(item)
                // The marker is placed before the Detail frame is pushed; coord and both
                // coordinates must be present or !! throws.
                presenterMap.showMarkerWithTitle(LatLng(
                    item.coord?.lat!!,
                    item.coord?.lon!!
                ), item.name)
                // The Detail frame gets the whole SuggestionModel as payload and its name as
                // title.
                StateMachine.getInstance().performAction(ActionType.Detail,item,item.name)

            }
            PlaceInfoEvent.ADDRESS_CLICKED->{
                val item = (event.tag as SuggestionModel)
                // Handled exactly like SUGGEST_CLICKED: history entry, marker, then Detail.
                showSuggestion(item)

                presenterMap.showMarkerWithTitle(LatLng(
                    item.coord?.lat!!,
                    item.coord?.lon!!
                ), item.name)
                StateMachine.getInstance().performAction(ActionType.Detail,item,item.name)

            }
            PlaceInfoEvent.SUGGEST_ROUTE_CLICKED->{
                val item = (event.tag as SuggestionModel)

                val route = RouteInputAddressModel(
                    item.name,
                    LocationModel(item.coord?.lat, item.coord?.lon)
                )
                // The displayed address joins the full address with the place name, or with a
                // fixed label when the name is empty.
                route.address= (if(item.name=="") item.address?.fullAddress+", "+"معبر بی نام" else item.address?.fullAddress+", "+item.name)

                val isNewRoute = StateMachine.getInstance().currentState.state != ScreenState.ROUTE_STATE
                // The same destination is ignored: no history entry and no new route input.
                val sameRoute = search_bar?.isSameAsCurrentRoute(route)!!
                if (!sameRoute)
                {
                    showSuggestion(item)
                    search_bar?.handleRouteInput(route,isNewRoute)
                }
            }
            PlaceInfoEvent.ACTIVITY_CLICKED->{
                val item = (event.tag as SuggestionModel)
                // The current frame's payload, when a non-empty String, is the list name;
                // otherwise the name is cut from the text between the first and last double quote.
                // Example: name Find "pharmacy" gives pharmacy. Without quotes indexOf returns -1
                // and substring throws.
                var name= StateMachine.getInstance().currentState.payload as? String
                if(name.isNullOrEmpty())
                {
                    name=  item.name.substring(item.name.indexOf("\"")+1,item.name.lastIndexOf("\""))

                }
                 showSuggestion(item)

                // The same name is both the payload and the title of the PoiList frame.
                StateMachine.getInstance().performAction(ActionType.PoiList,name,name)

            }

            PlaceInfoEvent.LAST_SEARCH_CLICKED->{
                showTitle(event.tag as String, true)
            }

            PlaceInfoEvent.ALL_ITEMS_COMMENT_CLECKED->{
                // The tag must be a Long POI id; the Comment frame receives it as a String.
                val id = (event.tag as Long).toString()
                StateMachine.getInstance().performAction(ActionType.Comment,id,"نظرات")
            }

            PlaceInfoEvent.INSERT_COMMENT_CLICKED->{
                // The submission goes to the presenter; the result comes back through showMessage.
                val id = (event.tag as PoiSubmission)
                presenter.insertComment(id)
            }

            PlaceInfoEvent.NEW_POI_CLICKED->{
                // New and edited POIs push the same editPoi action with a null payload and differ
                // only in the title.
                StateMachine.getInstance().performAction(ActionType.editPoi,null,"ثبت نقطه جدید")
            }
            PlaceInfoEvent.EDIT_POI_CLICKED->{
                StateMachine.getInstance().performAction(ActionType.editPoi,null,"ویرایش نقطه")
            }
            PlaceInfoEvent.AROUND_CLICKED->{
                val item=(event.tag as PoiCategory)
                // The category id is the payload; the title falls back to activityName when name
                // is null.
                if(item.name != null)
                StateMachine.getInstance().performAction(ActionType.PoiList,item.id,item.name)
                else
                    StateMachine.getInstance().performAction(ActionType.PoiList,item.id,item.activityName)
            }
            PlaceInfoEvent.ALL_ITEMS_AROUND_HERE_CLECKED->{

                StateMachine.getInstance().performAction(ActionType.CategoryList,"","دسته بندی ها")
            }
            PlaceInfoEvent.AROUND_HERE_CLICKED->{
                // The whole ServiceAroundHereLocal is the payload, unlike AROUND_CLICKED, which
                // passes only an id.
                val item = (  event.tag as ServiceAroundHereLocal)

                StateMachine.getInstance().performAction(ActionType.PoiList,item,item.persianName)
            }

        PlaceInfoEvent.SET_SEARCH_VIEW_TITLE->{
            search_bar.setTvTitle( event.tag as String)
        }

            PlaceInfoEvent.COMMENT_UPSERT_CLICKED->{
                detailPresenter?.showCommentDialog(event.tag as PoiModel)
            }

            PlaceInfoEvent.POI_CLICKED->{

                // Picking a place from the map list unlocks pager swiping before the detail opens.
                if(StateMachine.getInstance().currentState.state==  ScreenState.POI_LIST_MAP_STATE){
                    title_pager.setSwipeLocked(false)

                }

                // Detail gets the POI id as payload and the name as title; the marker is shown
                // after the frame is pushed.
                StateMachine.getInstance().performAction(ActionType.Detail,(event.tag as PoiModel).id,(event.tag as PoiModel).name)
                val item = (event.tag as PoiModel)
                presenterMap.showMarkerWithTitle(LatLng(
                    item.coordinate.lat,
                    item.coordinate.lon
                ), item.name)
            }

            PlaceInfoEvent.DRIVING_MODE_CLICKED ->{
                search_bar?.startDrivingMode()
            }

            PlaceInfoEvent.ROUTE_CLICKED -> {
                // The last known fix, if any, becomes the search bar's user location before the
                // Route frame opens.
                CustomLocationEngine.getInstance().lastLocation?.let {
                    search_bar.setUserLocation(LocationModel(it.latitude,it.longitude))
                }
                // The Route frame receives the current frame's place (the detail's PoiModel); the
                // route fab pushes null instead.
                StateMachine.getInstance().performAction(ActionType.Route,StateMachine.getInstance().currentState.payload,"")
            }

            PlaceInfoEvent.ROUTE_RESULT_CLICKED -> {
                // The tag is the chosen route index; the RouteReady frame carries it, and
                // showRoute later reads it as the page to select.
                StateMachine.getInstance().performAction(ActionType.RouteReady,(event.tag as Int),"")
            }
            PlaceInfoEvent.MAP_LIST_CLICKED -> {
                // True returns to the list with Back; false does the same switch to a map frame as
                // sheet state 8, copying the list's result and payload.
                if(event.tag as Boolean){
                    StateMachine.getInstance().performAction(ActionType.Back,null,"")
                }else {
                    val title =StateMachine.getInstance().currentState.extra as String
                    StateMachine.getInstance().performAction(ActionType.Map, null, title)
                    StateMachine.getInstance().currentState.result =  StateMachine.getInstance().beforeState.result
                    StateMachine.getInstance().currentState.payload =  StateMachine.getInstance().beforeState.payload
                }
            }

            PlaceInfoEvent.MAP_ROUTE_CLICKED -> {
                // Fabs are hidden only if this Map action ended in ROUTE_SEARCH_MAP_STATE.
                StateMachine.getInstance().performAction(ActionType.Map,null,"انتخاب از روی نقشه")
                if (StateMachine.getInstance().currentState.state==  ScreenState.ROUTE_SEARCH_MAP_STATE)
                    setRouteEnabled(false,false)
            }

            PlaceInfoEvent.GPS_ROUTE_CLICKED ->{
                gpsRouteClicked()
            }

            else -> {}

        }


    }

    override fun setBottomSheetState(i1: Int) {
        // Asking for the state the sheet is already in only counts it for a running animation.
        // When the behavior is null the else branch runs, and its fab and shadow changes still
        // apply while setState does nothing.
        if (bottomSheetBehavior != null&&i1 == bottomSheetBehavior!!.getState()){
            clearAdapter("setBottomSheetState")
        }else{

        // State 6 calls setHideable(true) on the behavior and hides the shadow. State 5 shows only the route
        // fab, and state 8 hides the route fab. Every state other than 6 shows the shadow.
        if(i1 == 6) {
            bottomSheetBehavior?.setHideable(true)
            MapViewUtils.hideView(shadow_bottom_sheet)
        }else
        {
            if(i1 == 5){
                setRouteEnabled(true,false)
            }else
                if(i1 == 8){
                    setRouteEnabled(false,false)
                }
            MapViewUtils.showView(shadow_bottom_sheet)
        }

        // The state is set after the fab and shadow changes, so the callback sees them already in
        // place.
        bottomSheetBehavior?.setState(i1)
        }
    }

    /**
     * Changes the response's result list in place, removing every ACTIVITY item, but adds no
     * placeholder row, unlike showSuggestions.
     */
    override fun showActivity(suggstions: SuggestionResponse) {
        MapViewUtils.hideView(title_pager)

        val helpL = mutableListOf<SuggestionModel>()
        for (item in suggstions.result){
            if(item.type== SearchCategory.ACTIVITY)
            {
                helpL.add(item)
            }
        }
        if(helpL.size>0){
            suggstions.result.removeAll(helpL)
        }

        if (suggstions.result.size > 0) {

            recycler_view.adapter = SuggestionsAdapter(Mapbox.getApplicationContext()!!,suggstions.result)
            recycler_view.adapter?.notifyDataSetChanged()
            return
        }

        // With nothing left, the non-null "" takes showSearchResults to its placeholder path.
        showSearchResults("")

    }

    override fun showMessage(message: String) {
        MapViewUtils.showToast(message)
        // let the message show for a second before hiding the progress
        Handler().postDelayed(
            {
                detailPresenter?.dismissDialog()
            },
            1000)
    }

    override fun showRouteSearchTitle(address: String, isRoutable :Boolean) {
        // Sets the focused route field's text together with whether the address can be routed.
        search_bar.setFocusedRouteText(address,isRoutable)

    }

    override fun setFabVisible(visible: Boolean) {
        // Showing the centre marker and confirm button also hides the search bar's route view;
        // hiding leaves the search bar untouched.
        if (visible) {
            MapViewUtils.showView(map_rl_marker)
            MapViewUtils.showView(confirm_button)
            search_bar?.hideRoute()

        } else {
            MapViewUtils.hideView(map_rl_marker)
            MapViewUtils.hideView(confirm_button)
        }
    }

    override fun setLocationColor(isStale: Boolean, setLocationStale: Boolean) {
        Timber.d("fabLocationColorChange isStale = $isStale")
        // Only callers passing true change the stored stale flag; the GPS listener passes false,
        // so it recolors without changing the state.
        if (setLocationStale)
            stale = isStale
        // Not stale gives the blue fab, stale gives gray. Example: onGpsEnabled calls
        // setLocationColor(true, false), so the fab turns gray and stale is unchanged.
        if (!isStale) {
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

    /**
     * The visible map area as "neLat,neLng,swLat,swLng", null until the map is ready.
     */
    fun getBoundingBox(): String? = presenterMap.view?.searchText

    /**
     * The map's camera target.
     */
    fun getMapCenter(): LatLng? = presenterMap.view?.cameraCenter

    /**
     * Returns only locationStale; the stale flag that isLocationStale also checks is not included.
     */
    fun getLocationStale(): Boolean {
        return locationStale
    }

    override fun clearSearch() {
        // The sheet is locked from dragging until showSearchResults(null) or setProgressVisible
        // enables it again.
        MapViewUtils.hideView(Route_button)
        MapViewUtils.hideView(title_pager)
        bottomSheetBehavior?.setDraggable(false)

        if (StateMachine.getInstance().beforeState?.state == ScreenState.NORMAL
            && StateMachine.getInstance().currentState.state == ScreenState.POI_DETAIL)
            // Each state gets a single placeholder row: the POI list states get a COUNT row with a
            // null payload, CATEGORY and ROUTE get a loading row with "List", POI_DETAIL and
            // ROUTE_READY with "Normal", everything else with "Search".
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

        // Map picking also clears the search bar text.
        if(StateMachine.getInstance().currentState?.state==  ScreenState.ROUTE_SEARCH_MAP_STATE)
            search_bar.clearText()
    }

    override fun showError(message: String) {
        // A new dialog is created per message, with the current activity as host.
        val dialog = ErrorDialog()
        dialog.show(message, activity, null)
    }

    override fun setProgressVisible(isRoute: Boolean) {
        // Search mode is the opposite of route search being enabled on the search bar.
        val isSearchMode = !search_bar?.isRouteSearchEnabled()!!
        val data_categories = ArrayList<PoiCategory>()
        // The categories are copied into a new list, so the adapter does not hold
        // App.categoryHolder's own list.
        data_categories.addAll(App.categoryHolder.categories)

        recycler_view.adapter = CategoryListAdapter(Mapbox.getApplicationContext(),data_categories,isRoute,isSearchMode)
        bottomSheetBehavior?.setDraggable(true)


    }

    override fun hideAll() {
        // Recent history rows are shown together with all categories held by App.categoryHolder.
        recycler_view.adapter = CategorySuggestionsAdapter(
            Mapbox.getApplicationContext(),
            UiUtils.loadHistory(),
            App.categoryHolder.categories
        )
       MapViewUtils.showView(recycler_view)
    }

    /**
     * Logs the bottom sheet state change on the state machine while a result animation is running.
     */
    fun clearAdapter(called:String) {
        // Returns at once unless the operation is ANIMATE_START or ANIMATE_TO_RESULT; the caller's
        // tag goes into the counted label, e.g. "changeBottomSheetState -> STATE_MAP".
        if(StateMachine.getInstance().currentState.operation!= FragmentOperation.ANIMATE_START&& StateMachine.getInstance().currentState.operation!= FragmentOperation.ANIMATE_TO_RESULT)
        return
        StateMachine.getInstance().countAnimation("changeBottomSheetState -> $called")
    }

    override fun setLoading(loading: Boolean) {
        // Only the end of loading hides the photo slider; loading true changes nothing.
        if (!loading)
            MapViewUtils.hideView(parallax)
    }

    fun clearAdapterView() {

        Timber.d("clearAdapter")
        // The scroll resets run before the empty adapter is attached, so the next content starts
        // at the top.
        title_pager.visibility=View.GONE
        bottom_sheet.scrollTo(0,0)
        bottom_sheet.fullScroll(View.FOCUS_UP)
        bottom_sheet.fling(0)
        recycler_view.scrollTo(0,0)

        MapViewUtils.hideView(rl_more_photo)

        setupBottomSheetAndMap()
        // A new vertical LinearLayoutManager replaces the previous one on every reset.
        recycler_view.layoutManager = LinearLayoutManager(context , LinearLayoutManager.VERTICAL,false)
    }


    override fun setSearchText(address: String) {
        search_bar.setTvTitle(address)
    }

    fun toggleKeyboard(enabled: Boolean) {
        // activity must be an AppCompatActivity; the cast throws otherwise.
        DisplayUtils.toggleKeyboard(
            enabled,
            activity as AppCompatActivity
        )

    }

    fun getSearchWidgetState(): SearchBarState {
        // NORMAL_STATE until setSearchMode is first called.
        return searchWidgetState
    }

    fun onLocationStaleChange(isStale: Boolean) {
        Timber.d("onLocationStaleChange isStale = $isStale")
        locationStale = isStale

        // Passes stale || locationStale and stores it, so once stale is true this method alone
        // never clears it; only setLocationColor(false, true) from elsewhere can. Example:
        // locationStale false with stale true keeps the fab gray.
        setLocationColor(isLocationStale(), true)

    }

    @SuppressLint("MissingPermission")
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bottomsheet, parent, false)
        // Updated on every view creation, so getInstance always returns the newest view's
        // fragment.
        current = this

        // The slider's image loader must be installed before the slider view is used.
        Slider.init(GlideImageLoader(activity as Context))
        parallax=view.findViewById(R.id.parallax)

       view.findViewById<View>(R.id.home_fab_location).setOnClickListener {
           // Uses the static presenterMap; nothing happens while the map presenter has no view.
           presenterMap.view?.showUserLocation()
       }
        view.findViewById<View>(R.id.home_fab_route).setOnClickListener(object :View.OnClickListener{

            override fun onClick(v: View?) {

                CustomLocationEngine.getInstance().lastLocation?.let {
                    search_bar.setUserLocation(LocationModel(it.latitude,it.longitude))
                }
                // The route fab opens the Route frame with a null payload, unlike ROUTE_CLICKED,
                // which forwards the current frame's payload.
                StateMachine.getInstance().performAction(ActionType.Route,null,"")
            }

        })
        view.findViewById<RelativeLayout>(R.id.Route_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The route button acts only in ROUTE_READY; every other frame, or a null state,
                // ignores the click.
                when( StateMachine.getInstance().currentState.state ?: return  ) {

                    ScreenState.ROUTE_READY ->{

                        // Driving mode starts when LocationHelper reports GPS not enabled;
                        // otherwise ensureLocationEnabled is called instead.
                        if (!LocationHelper(activity).isGpsEnabled())
                            search_bar?.startDrivingMode()
                        else {
                            LocationHelper(activity).ensureLocationEnabled()
                        }

                    }
                    else -> {}
                }

            }
        })

        view.findViewById<RelativeLayout>(R.id.confirm_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Confirming hands the map-picked point to the search bar, which reports back
                // through its callbacks.
                search_bar.confirm()
            }
        })
        // One listener is added per view creation and kept in gpsListener so onDestroyView can
        // remove the same object.
        LocationReceiver.addListener(object : LocationReceiver.LocationListener2 {
            override fun onGpsDisabled() {
                // GPS loss recolors from the stored flags, while onGpsEnabled below always paints
                // the fab as stale; neither persists the value.
                setLocationColor(isLocationStale(),false)
            }

            override fun onGpsEnabled() {
                setLocationColor(true,false)
            }
        }.also { gpsListener = it })
        // The presenter is attached here and detached in onDestroyView, so presenter callbacks
        // track the view's lifetime, not the fragment's.
        presenter.setView(this)
        presenter.onResume()

        // Each new view starts the state machine in ANIMATE_TO_RESULT, the operation under which
        // clearAdapter and collapse treat an animation as running.
        StateMachine.getInstance().internalState=FragmentOperation.ANIMATE_TO_RESULT
        return view

    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the stored listener keeps the receiver from calling into a destroyed view.
        LocationReceiver.removeListener(gpsListener)
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with register in onResume, so every registration has exactly one unregister and
        // answerAvailable receives events only while resumed.
        App.bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
    }


}
