/*
 * A custom RelativeLayout header that inflates one layout and redraws it for a set of
 * SearchBarState values, from plain search through title, photo and route entry to driving.
 * setWidgetState goes through setUiState, which either slides the card out and in around
 * setUiChange or calls setUiChange at once. setUiChange looks the state up in the table built by
 * initStateConfigs and applies its visibility, icons, colours and size. The route pair in
 * routeAddress, the input id in focusedRouteId and the last user fix are shared by the route
 * methods and by the click and input callbacks. Results go to a SearchBarView that must be set
 * with setOnSearchBarCallBack, because every call to it is null-safe and is dropped while it is
 * unset.
 */
package com.norsaria.internalcomponent.searchbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.norsaria.internalcomponent.R
import com.norsaria.internalcomponent.animation.HeightAnimator
import com.norsaria.internalcomponent.animation.Tracker
import com.norsaria.internalcomponent.animation.ViewExtensions.hide
import com.norsaria.internalcomponent.animation.ViewExtensions.makeInvisible
import com.norsaria.internalcomponent.animation.ViewExtensions.show
import com.norsaria.internalcomponent.searchbar.model.LocationModel
import com.norsaria.internalcomponent.searchbar.model.RouteFromToModel
import com.norsaria.internalcomponent.searchbar.model.RouteInputAddressModel
import com.norsaria.internalcomponent.searchbar.state.SearchBarMode
import com.norsaria.internalcomponent.searchbar.state.SearchBarState
import com.norsaria.internalcomponent.searchbar.state.SearchBarStateModel
import com.norsaria.internalcomponent.searchbar.state.SearchBarStateValue
import com.norsaria.internalcomponent.searchbar.view.SearchBarView

/**
 * Serves as the click listener for its own icons and title and as the callback for both route
 * inputs, so every user event arrives here. It checks currentState and focusedRouteId before it
 * forwards an event to the SearchBarView callback.
 */
class MySearchBarView : RelativeLayout, View.OnClickListener, RouteInputView.OnRouteInputCallBack {
    /**
     * Passed to updateRouteAnimated by notifyRouteChanged. Only setGps clears it, since
     * notifyRouteChanged sets it to true when the route starts at the user's fix and never sets it
     * back to false.
     */
    private var gps: Boolean = false


    /**
     * inflate with attachToRoot true returns the root it was given, so this holds the view itself
     * and not the layout's top child.
     */
    private lateinit var rootView: View
    /**
     * Holds the same Context that the View constructor received. The slide methods read
     * getContext() instead, which gives the same object.
     */
    internal lateinit var context: Context
    /**
     * Stays null until setOnSearchBarCallBack runs. The setUiState call inside init therefore runs
     * before any callback exists, and its setMode and expand calls are skipped.
     */
    private var callback: SearchBarView? = null
    /**
     * 0 means no route input is focused. Otherwise it holds R.id.route_view_from or
     * R.id.route_view_to and decides which end setRouteInputAddress, handleRouteInput, confirm,
     * hideRoute and setFocusedRouteText act on.
     */
    private var focusedRouteId: Int = 0
    /**
     * The last accepted fix. setUserLocation replaces it only on the first call or when the new
     * fix is more than 100 m away.
     */
    private var userLocation: LocationModel? = null

    /**
     * Start and end of the route. Some methods replace the whole object and others write
     * addressFrom or addressTo in place. After setRouteAddress, this is the caller's own instance.
     */
    private var routeAddress: RouteFromToModel = RouteFromToModel(null,null)


    private val animator = HeightAnimator()

    /**
     * A lookup table from state to visual settings. setUiChange scans it in order and uses the
     * first entry whose state matches.
     */
    private val stateConfigs: ArrayList<SearchBarStateModel> = ArrayList()

    /**
     * Starts as NORMAL_STATE. Only setUiChange changes it, and only after it finds the new state
     * in stateConfigs.
     */
    private var currentState = SearchBarState.NORMAL_STATE

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * The order of steps matters: views must be inflated before findViewById works, and the table
     * must exist before the first setUiState call can look anything up.
     */
    private fun init(context: Context) {


        this.context = context
        val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Adds the layout's views under this RelativeLayout, which lets every later findViewById
        // call on this view find them.
        rootView = mInflater.inflate(R.layout.my_search_bar_view, this, true)


        // This must come before setUiState. Without the table, setUiChange finds no entry, leaves
        // currentState unchanged and applies only the route-line and title-colour steps.
        initStateConfigs()

        val searchBarIvLeft: ImageView = findViewById(R.id.search_bar_iv_left)
        searchBarIvLeft.setOnClickListener(this)

        val searchBarIvRight: ImageView = findViewById(R.id.search_bar_iv_right)
        searchBarIvRight.setOnClickListener(this)

        val searchBarIvVoice: ImageView = findViewById(R.id.search_bar_iv_voice)
        searchBarIvVoice.setOnClickListener(this)

        val searchBarIvBack: ImageView = findViewById(R.id.search_bar_iv_back)
        searchBarIvBack.setOnClickListener(this)

        val tvTitle: TextView = findViewById(R.id.search_bar_tv_title)
        tvTitle.setOnClickListener(this)

        // currentState already equals NORMAL_STATE here, so no slide pair matches and setUiChange
        // runs at once, with no animation.
        setUiState(SearchBarState.NORMAL_STATE)

        val searchAddressInputView: AddressInputView = findViewById(R.id.search_bar_address_input)
        searchAddressInputView.setOnSearchListener(object : AddressInputView.OnSearchListener {
            // The voice icon follows the main input's focus only in SEARCH_STATE. In every other
            // state the table's voice visibility stays as it is.
            override fun onSearchFocusCleared() {
                if (currentState == SearchBarState.SEARCH_STATE) {
                    hide(findViewById<ImageView>(R.id.search_bar_iv_voice))

                }
            }


            override fun onSearchTextChanged(search: String) {
                callback?.setQuery(search)
            }

            // Each time the main input gains focus, the callback is asked to collapse, whatever
            // the state.
            override fun onSearchFocused() {
                callback?.collapse()
                if (currentState == SearchBarState.SEARCH_STATE) {
                    show(findViewById<ImageView>(R.id.search_bar_iv_voice))

                }
            }
        })

        // Both route inputs report to this view. onAddressSelected receives the id of the input
        // that fired, and that id becomes focusedRouteId.
        val routeViewFrom: RouteInputView = findViewById(R.id.route_view_from)
        routeViewFrom.setOnRouteInputCallBack(this)

        val routeViewTo: RouteInputView = findViewById(R.id.route_view_to)
        routeViewTo.setOnRouteInputCallBack(this)
    }


    /**
     * drawable and color are resource ids. Only the color id is resolved here through
     * getColorCompat. The voice icon keeps the drawable's own colours, and every other icon is
     * tinted with the resolved colour.
     */
    private fun setIcon(view: ImageView, drawable: Int, color: Int) {
        val icon: Drawable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            resources.getDrawable(drawable, context.theme)
        else
            getDrawableCompat(drawable)
        view.setImageDrawable(icon)
        if (view.id == R.id.search_bar_iv_voice)
            view.clearColorFilter()
        else
            view.setColorFilter(getColorCompat(color))

    }

    /**
     * Loads a drawable by its resource id. API 23 and later use Context.getDrawable, and older
     * levels go through ContextCompat.
     */
    private fun getDrawableCompat(color: Int): Drawable? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getDrawable(color)
        } else {
            @Suppress("DEPRECATION")
            ContextCompat.getDrawable(context, color)
        }
    }

    /**
     * Turns a colour resource id into an ARGB int. API 23 and later resolve it against the
     * context's theme.
     */
    private fun getColorCompat(color: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(color)
        } else {
            @Suppress("DEPRECATION")
            ContextCompat.getColor(context, color)
        }
    }


    /**
     * Slides the card out, applies the new state only in onAnimationEnd, then slides the card back
     * in. During the slide-out currentState still holds the old state, so a setWidgetState call
     * made in that window is compared against the old state.
     */
    private fun slideSwitchStateBack(stateToSwitchTo: SearchBarState) {


        val slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top_fast)
        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {

                // The views are switched while the card is off screen, so the slide-in already
                // shows the new layout.
                setUiChange(stateToSwitchTo)
                val slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top_fast)
                val routeViewTo: CardView = findViewById(R.id.search_bar_box)
                slideIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                })
                routeViewTo.startAnimation(slideIn)

            }

            override fun onAnimationStart(animation: Animation) {

            }
        })

        val routeViewTo: CardView = findViewById(R.id.search_bar_box)
        routeViewTo.startAnimation(slideOut)


    }

    /**
     * The same sequence as slideSwitchStateBack: slide out, call setUiChange, slide in. setUiState
     * uses it when leaving NORMAL_STATE for TITLE_STATE or SEARCH_STATE.
     */
    private fun slideSwitchState(stateToSwitchTo: SearchBarState) {


        val slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top_fast)
        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {

                setUiChange(stateToSwitchTo)
                val slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top_fast)
                val routeViewTo: CardView = findViewById(R.id.search_bar_box)
                slideIn.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                    }

                    override fun onAnimationStart(animation: Animation?) {

                    }
                })
                routeViewTo.startAnimation(slideIn)

            }

            override fun onAnimationStart(animation: Animation) {

            }
        })

        val routeViewTo: CardView = findViewById(R.id.search_bar_box)
        routeViewTo.startAnimation(slideOut)


    }

    /**
     * Sends the address to whichever route input is focused. Nothing happens when focusedRouteId
     * is 0.
     */
    fun setRouteInputAddress(routeAddress: RouteInputAddressModel, fireGetting: Boolean) {
        when (focusedRouteId) {
            R.id.route_view_from -> {
                val routeViewFrom: RouteInputView = findViewById(R.id.route_view_from)
                routeViewFrom.setAddress(routeAddress, fireGetting)
            }

            R.id.route_view_to -> {
                val routeViewTo: RouteInputView = findViewById(R.id.route_view_to)
                routeViewTo.setAddress(routeAddress, fireGetting)
            }
        }

    }

    /**
     * Adds one entry per state, and the order has no effect because setUiChange matches by state.
     * Colour arguments are resource ids that are resolved later. The closing SearchBarMode is the
     * one setUiChange passes as searchBarFullSize to setSearchBarSize. ROUTE_STATE and
     * ROUTE_READY_STATE carry identical values, and they differ only in what setUiChange does
     * after the table is applied.
     */
    private fun initStateConfigs() {
        stateConfigs.add(SearchBarStateModel(SearchBarState.HIDE_STATE, SearchBarStateValue(
                R.color.colorWhite, R.drawable.ic_menu, R.drawable.ic_voice, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack,
                true, false, true, false, true,
                false, false, false, false, false, false, SearchBarMode.NORMAL)))
        stateConfigs.add(SearchBarStateModel(SearchBarState.NORMAL_STATE, SearchBarStateValue(
                R.color.colorWhite, R.drawable.ic_menu, R.drawable.ic_close, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack,
                true, false, true, false, true,
                false, false, false, false, false, true, SearchBarMode.NORMAL)))
        stateConfigs.add(SearchBarStateModel(SearchBarState.SEARCH_STATE, SearchBarStateValue(
                R.color.colorWhite, R.drawable.ic_back_dark, R.drawable.ic_close, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack,
                false, false, true, true, false,
                true, false, false, false, false,true, SearchBarMode.SEARCH)))
        stateConfigs.add(SearchBarStateModel(SearchBarState.TITLE_STATE, SearchBarStateValue(
                R.color.colorWhite, R.drawable.search_bar_back_black, R.drawable.ic_close, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack,
                false, true, false, true, true,
                false, false, false, false, false,true,SearchBarMode.SEARCH)))
        // The dark background with white icon colours pairs with the white title text that
        // setUiChange sets for PHOTO_STATE.
        stateConfigs.add(SearchBarStateModel(SearchBarState.PHOTO_STATE, SearchBarStateValue(
                R.color.colorBlack, R.drawable.search_bar_back, R.drawable.ic_close, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite,
                false, false, false, true, true,
                false, false, false, false, false,true, SearchBarMode.SEARCH)))
        stateConfigs.add(SearchBarStateModel(SearchBarState.ROUTE_STATE, SearchBarStateValue(
                R.color.colorSearchBar, R.drawable.search_bar_back, R.drawable.ic_swap_vert_black_24dp, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite,
                false, true, false, true, false,
                false, true, false, true, false,true, SearchBarMode.ROUTE)))

        stateConfigs.add(SearchBarStateModel(SearchBarState.ROUTE_READY_STATE, SearchBarStateValue(
                R.color.colorSearchBar, R.drawable.search_bar_back, R.drawable.ic_swap_vert_black_24dp, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite, R.color.colorWhite,
                false, true, false, true, false,
                false, true, false, true, false,true, SearchBarMode.ROUTE)))
        stateConfigs.add(SearchBarStateModel(SearchBarState.ROUTE_SEARCH_STATE, SearchBarStateValue(
                R.color.colorWhite, R.drawable.search_bar_back, R.drawable.ic_swap_vert_black_24dp, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack,
                false, false, true, true, false,
                false, false, false, true, false,true, SearchBarMode.ROUTE_SEARCH)))
        stateConfigs.add(SearchBarStateModel(SearchBarState.ROUTE_SEARCH__MAP_STATE, SearchBarStateValue(
                R.color.colorWhite, R.drawable.search_bar_back, R.drawable.ic_swap_vert_black_24dp, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack, R.color.colorBlack,
                false, false, false, true, false,
                false, false, false, true, false,true, SearchBarMode.ROUTE_SEARCH)))
        // The only entry that uses the accent colour for its icon tints.
        stateConfigs.add(SearchBarStateModel(SearchBarState.DRIVING_STATE, SearchBarStateValue(
                R.color.colorSearchBar, R.drawable.search_bar_back, R.drawable.ic_swap_vert_black_24dp, R.drawable.ic_voice, R.drawable.search_bar_back, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent,
                false, false, false, true, false,
                false, false, false, false, false,true, SearchBarMode.ROUTE_SEARCH)))
    }

    /**
     * Once the slide-up ends, the card is hidden with makeInvisible. This keeps it from being
     * drawn in place again when the view animation finishes.
     */
    private fun slideOutSearchBar() {
        val slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top)
        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {

                makeInvisible(findViewById<CardView>(R.id.search_bar_box))

            }

            override fun onAnimationStart(animation: Animation) {

            }
        })

        val routeViewTo: CardView = findViewById(R.id.search_bar_box)
        routeViewTo.startAnimation(slideOut)


    }

    /**
     * The animation starts and the card is shown in the same pass, so the slide-in itself is what
     * the user sees.
     */
    private fun slideInSearchBar() {
        val slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top)

        val routeViewTo: CardView = findViewById(R.id.search_bar_box)
        routeViewTo.startAnimation(slideIn)
        show(findViewById<CardView>(R.id.search_bar_box))


    }

    /**
     * Tags every tracked event with this class's name, followed by the method name and free text.
     */
    fun logEvent(methodName: String, data: String) {
        Tracker.trackEvent(javaClass.name, methodName, data)
    }

    /**
     * Checks only the route's start, using exact double equality. The local copy of the mutable
     * property lets the compiler smart-cast it. If there is no fix or no start location, the
     * result is false.
     */
    private fun isCurrentLocationRoute(): Boolean {
        val userLocation = userLocation
        if (userLocation != null) {
            val addrLatitude = routeAddress.addressFrom?.location?.latitude
            val addrLongitude = routeAddress.addressFrom?.location?.longitude
            if (userLocation.latitude == addrLatitude && userLocation.longitude == addrLongitude)
                return true
        }
        return false
    }

    /**
     * Sets margins, corner radius, top padding and target height for a mode and reports the mode
     * to the callback. For example, ROUTE gets zero margins, a 0 radius, top padding of
     * search_margin and the route header height, and it is animated with a listener. NORMAL gets
     * search_margin on all sides, the card radius, the home header height and no padding, and it
     * is applied at once.
     */
    private fun setSearchBarSize(mode: SearchBarMode) {


        val searchBarBox: CardView = findViewById(R.id.search_bar_box)
        // This is the card's own LayoutParams object, so later reads of layoutParams.height
        // through findViewById see the same instance.
        val searchBarParam: RelativeLayout.LayoutParams = searchBarBox.layoutParams as RelativeLayout.LayoutParams
        callback?.setMode(mode)

        val size: Int = resources.getDimensionPixelSize(R.dimen.search_margin)
        var radius: Int = 0
        var height = resources.getDimensionPixelSize(R.dimen.home_header_height)
        // true only for SEARCH and NORMAL. Those modes have their height set at once, and the
        // route modes animate theirs.
        var normalHeight = false
        when (mode) {
            SearchBarMode.SEARCH -> {
                searchBarParam.leftMargin = 0
                searchBarParam.rightMargin = 0
                searchBarParam.topMargin = 0
                searchBarParam.bottomMargin = 0
                height = resources.getDimensionPixelSize(R.dimen.home_header_height_not_normal)
                normalHeight = true

            }
            SearchBarMode.ROUTE -> {
                searchBarParam.leftMargin = 0
                searchBarParam.rightMargin = 0
                searchBarParam.topMargin = 0
                searchBarParam.bottomMargin = 0
                height = resources.getDimensionPixelSize(R.dimen.home_header_height_route)
            }
            SearchBarMode.ROUTE_SEARCH -> {
                searchBarParam.leftMargin = 0
                searchBarParam.rightMargin = 0
                searchBarParam.topMargin = 0
                searchBarParam.bottomMargin = 0
                height = resources.getDimensionPixelSize(R.dimen.home_header_height_not_normal)

            }
            SearchBarMode.NORMAL -> {
                radius = resources.getDimensionPixelSize(R.dimen.search_card_radius)

                searchBarParam.leftMargin = size
                searchBarParam.rightMargin = size
                searchBarParam.topMargin = size
                searchBarParam.bottomMargin = size
                height = resources.getDimensionPixelSize(R.dimen.home_header_height)
                normalHeight = true
            }
            else -> {}
        }
        // Every mode except NORMAL keeps the radius at 0, which gives the card square corners.
        findViewById<CardView>(R.id.search_bar_box).layoutParams = searchBarParam
        findViewById<CardView>(R.id.search_bar_box).radius = radius.toFloat()

        // card elevation is not drawn reliably up to KitKat, so a custom shadow view is used there
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {

            when (mode) {
                SearchBarMode.ROUTE -> {
                    // Below API 21 the card's elevation is set to 0 and the shadow comes from
                    // views instead. NORMAL draws its shadow as a background on the inner layout,
                    // and the full-width modes other than ROUTE show the separate shadow view.
                    findViewById<RelativeLayout>(R.id.search_bar_box_relative).setBackgroundResource(android.R.color.transparent)
                    hide(findViewById<View>(R.id.search_toolbar_custom_shadow))
                }
                SearchBarMode.NORMAL -> {
                    hide(findViewById<View>(R.id.search_toolbar_custom_shadow))
                    findViewById<CardView>(R.id.search_bar_box).setCardBackgroundColor(Color.TRANSPARENT)
                    findViewById<RelativeLayout>(R.id.search_bar_box_relative).setBackgroundResource(R.drawable.bg_toolbar_shadow)
                }
                else -> {
                    findViewById<RelativeLayout>(R.id.search_bar_box_relative).setBackgroundResource(android.R.color.transparent)
                    show(findViewById<View>(R.id.search_toolbar_custom_shadow))
                }
            }
            findViewById<CardView>(R.id.search_bar_box).cardElevation = 0f
            findViewById<CardView>(R.id.search_bar_box).maxCardElevation = 0f

        }




        // The full-width modes add search_margin of top padding inside the card. NORMAL already
        // uses that amount as an outer margin.
        when (mode) {
            SearchBarMode.ROUTE_SEARCH, SearchBarMode.SEARCH, SearchBarMode.ROUTE -> {
                findViewById<RelativeLayout>(R.id.search_bar_box_relative).setPadding(0, size, 0, 0)
            }
            SearchBarMode.NORMAL -> {
                findViewById<RelativeLayout>(R.id.search_bar_box_relative).setPadding(0, 0, 0, 0)
            }
            else -> {}
        }


        var heightChanged = false
        // This compares the height before the change with the target. expand is reported only when
        // the card really changes height, so NORMAL to NORMAL never reports it.
        if (findViewById<CardView>(R.id.search_bar_box).layoutParams.height != height) {
            heightChanged = true
        }

        if (normalHeight) {
            logEvent("setSearchBarSize", " size toolbar force ")
            // The height is written directly before startHeightAnimation runs, and expand is
            // reported synchronously.
            findViewById<CardView>(R.id.search_bar_box).layoutParams.height = height
            animator.startHeightAnimation(findViewById<CardView>(R.id.search_bar_box), height, 0)
            if (heightChanged) callback?.expand()

        } else {
            logEvent("setSearchBarSize", " size toolbar animate " + height.toString())
            // In the animated branch, expand is reported only when the height animation ends.
            animator.animateHeightWithListener(findViewById<CardView>(R.id.search_bar_box), height, 150, object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    if (callback != null && heightChanged) callback?.expand()
                    logEvent("setSearchBarSize", " size toolbar animate complete" + height.toString())
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
        }
    }

    /**
     * Does nothing until both ends are set. With isRoute false, only the gps flag can change. With
     * fireCHange true, the title is shown. Otherwise updateRouteAnimated gets the routeAddress
     * field, which every caller here also passes in as route.
     */
    private fun notifyRouteChanged(route: RouteFromToModel, isRoute: Boolean, fireCHange: Boolean) {
        val addrFrom = route.addressFrom
        val addrTo = route.addressTo
        if (addrFrom == null || addrTo == null)
            return
        if (isCurrentLocationRoute())
            gps = true
        if (isRoute) {
            if (fireCHange)
                callback?.showTitle()
            else
                callback?.updateRouteAnimated(routeAddress, gps)
        }

    }

    /**
     * Applies a state in a fixed order: route cleanup, then the table lookup that updates
     * currentState, then per-state route layout, then the title colour. The cleanup steps compare
     * against the old currentState, so they must run before the lookup changes it.
     */
    private fun setUiChange(newState: SearchBarState) {


        // Entering ROUTE_STATE clears the focused end and makes the address text of both route
        // inputs visible again.
        if (newState == SearchBarState.ROUTE_STATE) {
            focusedRouteId = 0
            findViewById<RouteInputView>(R.id.route_view_from).setAddressVisibility(true)
            findViewById<RouteInputView>(R.id.route_view_to).setAddressVisibility(true)
        }
        // Clears both route input views when leaving ROUTE_STATE or ROUTE_SEARCH_STATE for
        // anything other than ROUTE_STATE or ROUTE_SEARCH__MAP_STATE. ROUTE_STATE to
        // ROUTE_READY_STATE is also kept. For example, ROUTE_SEARCH_STATE to ROUTE_STATE keeps the
        // inputs, while ROUTE_SEARCH_STATE to NORMAL_STATE empties them.
        if (!(currentState == SearchBarState.ROUTE_STATE && newState == SearchBarState.ROUTE_READY_STATE))
            if (!(currentState == SearchBarState.ROUTE_READY_STATE && newState == SearchBarState.ROUTE_STATE))
                if (currentState == SearchBarState.ROUTE_STATE || currentState == SearchBarState.ROUTE_SEARCH_STATE)
                    if ((!(newState == SearchBarState.ROUTE_STATE || newState == SearchBarState.ROUTE_SEARCH__MAP_STATE))) {
                        findViewById<RouteInputView>(R.id.route_view_from).setAddress(null)
                        findViewById<RouteInputView>(R.id.route_view_to).setAddress(null)
                    }
        // Leaving ROUTE_STATE for a non-route state also resets the route model and the focused
        // end, which the view-only clearing above does not touch.
        if (currentState == SearchBarState.ROUTE_STATE && (newState == SearchBarState.NORMAL_STATE || newState == SearchBarState.SEARCH_STATE || newState == SearchBarState.TITLE_STATE || newState==SearchBarState.HIDE_STATE)) {
            findViewById<RouteInputView>(R.id.route_view_from).setAddress(null)
            findViewById<RouteInputView>(R.id.route_view_to).setAddress(null)

            routeAddress = RouteFromToModel(null,null)
            focusedRouteId = 0

        }


        var newValue: SearchBarStateValue? = null
        // If newState has no entry, newValue stays null, currentState is left unchanged and the
        // whole visual block below is skipped.
        for (config in stateConfigs) {
            if (config.state == newState) {
                newValue = config.value
                currentState = newState
                break
            }
        }

        if (newValue != null) {
            if (newValue.rightIconVisible)
                show(findViewById<ImageView>(R.id.search_bar_iv_right))
            else
                hide(findViewById<ImageView>(R.id.search_bar_iv_right))

            if (newValue.leftIconVisible)
                show(findViewById<ImageView>(R.id.search_bar_iv_left))
            else
                hide(findViewById<ImageView>(R.id.search_bar_iv_left))

            if (newValue.backIconVisible)
                show(findViewById<ImageView>(R.id.search_bar_iv_back))
            else
                hide(findViewById<ImageView>(R.id.search_bar_iv_back))

            if (newValue.titleVisible)
                show(findViewById<TextView>(R.id.search_bar_tv_title))
            else
                hide(findViewById<TextView>(R.id.search_bar_tv_title))

            if (newValue.routeFromVisible)
                show(findViewById<RouteInputView>(R.id.route_view_from))
            else
                hide(findViewById<RouteInputView>(R.id.route_view_from))

            if (newValue.routeToVisible)
                show(findViewById<RouteInputView>(R.id.route_view_to))
            else
                hide(findViewById<RouteInputView>(R.id.route_view_to))

            if (newValue.voiceIconVisible)
                show(findViewById<ImageView>(R.id.search_bar_iv_voice))
            else
                hide(findViewById<ImageView>(R.id.search_bar_iv_voice))

            // A hidden main input is emptied with triggerSuggestion false, so leaving a search
            // state does not start a new query.
            if (newValue.addressInputVisible) {
                show(findViewById<AddressInputView>(R.id.search_bar_address_input))
                findViewById<AddressInputView>(R.id.search_bar_address_input).getFocus()
            } else {
                setAddressText("", false)
                hide(findViewById<AddressInputView>(R.id.search_bar_address_input))
            }


            // Runs before the colours are set. It also reports the new mode to the callback.
            setSearchBarSize(newValue.searchBarFullSize)

            findViewById<CardView>(R.id.search_bar_box).setCardBackgroundColor(getColorCompat(newValue.backgroundColor))

            // The route inputs use the state's background colour and its left-icon colour, so they
            // match the card.
            findViewById<RouteInputView>(R.id.route_view_from).setColors(getColorCompat(newValue.backgroundColor), getColorCompat(newValue.leftIconColor))
            findViewById<RouteInputView>(R.id.route_view_to).setColors(getColorCompat(newValue.backgroundColor), getColorCompat(newValue.leftIconColor))

            setIcon(findViewById(R.id.search_bar_iv_right), newValue.rightIcon, newValue.rightIconColor)
            setIcon(findViewById(R.id.search_bar_iv_left), newValue.leftIcon, newValue.leftIconColor)
            setIcon(findViewById(R.id.search_bar_iv_voice), newValue.voiceIcon, newValue.voiceIconColor)
            setIcon(findViewById(R.id.search_bar_iv_back), newValue.backIcon, newValue.backIconColor)

            // Must come after the card colour above. Below API 21, NORMAL_STATE gets its look from
            // the shadow background that setSearchBarSize set on the inner layout, so the card
            // itself is made transparent.
            if (newState == SearchBarState.NORMAL_STATE && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
                findViewById<CardView>(R.id.search_bar_box).setCardBackgroundColor(resources.getColor(android.R.color.transparent))

        }


        // The table sets both route inputs alike. This block then narrows the route search states
        // to the focused input only. When focusedRouteId is 0, neither inner branch runs and the
        // table's visibility is kept.
        when (newState) {
            SearchBarState.ROUTE_STATE -> {
                findViewById<RouteInputView>(R.id.route_view_from).setAddressInputVisibility(false)
                findViewById<RouteInputView>(R.id.route_view_to).setAddressInputVisibility(false)

                show(findViewById<View>(R.id.route_view_between_line))
            }
            // This state shows the focused input with its text field and gives it focus.
            // ROUTE_SEARCH__MAP_STATE shows the same input with the text field hidden and does not
            // focus it.
            SearchBarState.ROUTE_SEARCH_STATE -> {

                when (focusedRouteId) {
                    R.id.route_view_from -> {
                        show(findViewById<RouteInputView>(R.id.route_view_from))
                        findViewById<RouteInputView>(R.id.route_view_from).setAddressInputVisibility(true)
                        hide(findViewById<RouteInputView>(R.id.route_view_to))
                        findViewById<RouteInputView>(R.id.route_view_from).getFocus()
                    }
                    R.id.route_view_to -> {
                        show(findViewById<RouteInputView>(R.id.route_view_to))
                        findViewById<RouteInputView>(R.id.route_view_to).setAddressInputVisibility(true)
                        hide(findViewById<RouteInputView>(R.id.route_view_from))
                        findViewById<RouteInputView>(R.id.route_view_to).getFocus()
                    }
                }

                hide(findViewById<View>(R.id.route_view_between_line))
            }
            SearchBarState.ROUTE_SEARCH__MAP_STATE -> {

                when (focusedRouteId) {
                    R.id.route_view_from -> {
                        show(findViewById<RouteInputView>(R.id.route_view_from))
                        findViewById<RouteInputView>(R.id.route_view_from).setAddressInputVisibility(false)
                        hide(findViewById<RouteInputView>(R.id.route_view_to))
                    }
                    R.id.route_view_to -> {
                        show(findViewById<RouteInputView>(R.id.route_view_to))
                        findViewById<RouteInputView>(R.id.route_view_to).setAddressInputVisibility(false)
                        hide(findViewById<RouteInputView>(R.id.route_view_from))
                    }
                }

                hide(findViewById<View>(R.id.route_view_between_line))
            }
            SearchBarState.ROUTE_READY_STATE -> {
                show(findViewById<View>(R.id.route_view_between_line))
            }
            else -> {

                hide(findViewById<View>(R.id.route_view_between_line))
            }
        }

        val tvTitle: TextView = findViewById(R.id.search_bar_tv_title)
        // Gray in NORMAL_STATE and white in PHOTO_STATE, to contrast with its black background.
        // Every other state uses black.
        if (newState == SearchBarState.NORMAL_STATE) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.gray))
        } else if (newState == SearchBarState.PHOTO_STATE) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))

        } else {
            tvTitle.setTextColor(Color.BLACK)

        }


    }

    /**
     * Decides how a state change is animated. The four NORMAL↔TITLE and NORMAL↔SEARCH pairs slide
     * the card out and back in, and every other change is applied at once. Entering or leaving
     * HIDE_STATE adds a slide of the whole card.
     */
    private fun setUiState(stateToSwitchTo: SearchBarState) {

        var newState: SearchBarState
        newState = stateToSwitchTo

        var isHiding = false
        var isComingFromHiding = false

        // Both flags are computed before the switch, because the immediate setUiChange path
        // overwrites currentState. For example, HIDE to NORMAL applies NORMAL at once, then slides
        // the card in.
        if (newState == SearchBarState.HIDE_STATE && currentState != SearchBarState.HIDE_STATE)
            isHiding = true
        else if (newState != SearchBarState.HIDE_STATE && currentState == SearchBarState.HIDE_STATE)
            isComingFromHiding = true



        when {
            newState == SearchBarState.TITLE_STATE && currentState == SearchBarState.NORMAL_STATE -> slideSwitchState(newState)
            newState == SearchBarState.NORMAL_STATE && currentState == SearchBarState.TITLE_STATE -> slideSwitchStateBack(newState)
            newState == SearchBarState.SEARCH_STATE && currentState == SearchBarState.NORMAL_STATE -> slideSwitchState(newState)
            newState == SearchBarState.NORMAL_STATE && currentState == SearchBarState.SEARCH_STATE -> slideSwitchStateBack(newState)
            else -> setUiChange(newState)
        }

        if (isHiding) {
            slideOutSearchBar()
        } else if (isComingFromHiding) slideInSearchBar()

    }

    /**
     * The public way to change state. It follows the same path as the initial setup in init.
     */
    fun setWidgetState(state: SearchBarState) {
        this.setUiState(state)
    }


    fun setOnSearchBarCallBack(callback: SearchBarView) {
        this.callback = callback
    }


    /**
     * The left icon's action depends on the state: in NORMAL_STATE it hides the bar, in
     * TITLE_STATE and SEARCH_STATE it hides the title, and in the route states it swaps the ends.
     * Other icons call fixed callbacks. The title reacts only in NORMAL_STATE.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.search_bar_iv_left -> {

                when (currentState) {
                    SearchBarState.NORMAL_STATE -> callback?.hideSearchBar()
                    SearchBarState.TITLE_STATE, SearchBarState.SEARCH_STATE -> callback?.hideTitle()
                    SearchBarState.ROUTE_STATE, SearchBarState.ROUTE_READY_STATE -> {
                        // swap the start and destination of the route
                        val routeInput1 = findViewById<RouteInputView>(R.id.route_view_from).address
                        val routeInput2 = findViewById<RouteInputView>(R.id.route_view_to).address
                        findViewById<RouteInputView>(R.id.route_view_from).setAddress(routeInput2)
                        findViewById<RouteInputView>(R.id.route_view_to).setAddress(routeInput1)

                        // The swap is written both to the views and to a new model. Passing true
                        // as fireCHange in ROUTE_READY_STATE makes notifyRouteChanged call
                        // showTitle instead of updateRouteAnimated.
                        val route = RouteFromToModel(routeInput2, routeInput1)
                        routeAddress = route
                        callback?.showRoute(routeAddress)
                        notifyRouteChanged(routeAddress,true,currentState == SearchBarState.ROUTE_READY_STATE)
                    }
                    else -> {
                    }
                }
            }
            R.id.search_bar_iv_back -> {
                callback?.showTitle()
            }
            R.id.search_bar_iv_right -> {
                // The right icon calls hideRoute in NORMAL_STATE and showTitle in every other
                // state.
                if (currentState == SearchBarState.NORMAL_STATE) callback?.hideRoute()
                else callback?.showTitle()
            }
            R.id.search_bar_iv_voice -> {
                callback?.hideSearchBar()
            }
            R.id.search_bar_tv_title -> {
                if (currentState == SearchBarState.NORMAL_STATE) callback?.focusSearch()
            }
        }
    }

    /**
     * Text typed into a route input becomes the search query, the same path the main input uses.
     */
    override fun onAddressSearch(search: String) {
        callback?.setQuery(search)
    }

    /**
     * Only in ROUTE_SEARCH_STATE does entered text hide the voice icon, and clearing the text
     * shows it again.
     */
    override fun onAddressEntered() {
        if (currentState == SearchBarState.ROUTE_SEARCH_STATE) {
            hide(findViewById<ImageView>(R.id.search_bar_iv_voice))
        }
    }

    override fun onAddressCleared() {
        // Clearing a route input always asks the callback to collapse, whatever the state.
        callback?.collapse()
        if (currentState == SearchBarState.ROUTE_SEARCH_STATE) {
            show(findViewById<ImageView>(R.id.search_bar_iv_voice))
        }
    }

    /**
     * Sends the focused end's location to the callback. It returns when that end has no address,
     * and throws NullPointerException if the address exists but has no location. With no focus it
     * does nothing.
     */
    fun hideRoute() {
        when (focusedRouteId) {
            R.id.route_view_from -> {
                if (routeAddress.addressFrom == null) return
                callback?.setRouteLocation(routeAddress.addressFrom?.location ?: throw NullPointerException())
            }
            R.id.route_view_to -> {
                if (routeAddress.addressTo == null) return
                callback?.setRouteLocation(routeAddress.addressTo?.location ?: throw NullPointerException())
            }
        }
    }

    /**
     * Records which input fired, so later route methods know which end to fill. Choosing the
     * current-location label sends an empty query together with the location.
     */
    override fun onAddressSelected(routeViewId: Int, search: String, location: LocationModel?) {


        focusedRouteId = routeViewId

        if (search == resources.getString(R.string.route_current_location))
            callback?.setQueryLocation("", location)
        else
            callback?.setQueryLocation(search, location)

        // Both route inputs have their text emptied with the second argument false, as the other
        // programmatic text changes here do.
        findViewById<RouteInputView>(R.id.route_view_from).setAddressText("", false)
        findViewById<RouteInputView>(R.id.route_view_to).setAddressText("", false)

    }

    /**
     * Reports whether the route starts at the user's fix, based on the start only.
     */
    fun startDrivingMode() {
        callback?.setVisible(isCurrentLocationRoute())
    }

    /**
     * Returns true if either end exactly matches the stored fix, and false while no fix is stored.
     */
    fun isRouteSearchEnabled(): Boolean {
        val userLocation = userLocation
        if (userLocation != null) {
            val addrFromLocation = routeAddress.addressFrom?.location
            if (addrFromLocation != null && userLocation.latitude == addrFromLocation.latitude && userLocation.longitude == addrFromLocation.longitude)
                return true
            val addrToLocation = routeAddress.addressTo?.location
            if (addrToLocation != null && userLocation.latitude == addrToLocation.latitude && userLocation.longitude == addrToLocation.longitude)
                return true
        }
        return false
    }

    /**
     * Stores the caller's object itself. When it has no start and a fix is known, its addressFrom
     * is written in place with a current-location entry, and the view gets a separate model with
     * the same values.
     */
    fun setRouteAddress(routeAddress: RouteFromToModel, animate: Boolean) {


        this.routeAddress = routeAddress
        findViewById<RouteInputView>(R.id.route_view_to).setAddress(routeAddress.addressTo)


        if (routeAddress.addressFrom != null)
            findViewById<RouteInputView>(R.id.route_view_from).setAddress(routeAddress.addressFrom)
        else {
            val userLocation = userLocation
            if (userLocation != null) {
                routeAddress.addressFrom = RouteInputAddressModel(resources.getString(R.string.route_current_location), userLocation)
                val currentLocationAddress = RouteInputAddressModel(resources.getString(R.string.route_current_location),
                        userLocation)
                findViewById<RouteInputView>(R.id.route_view_from).setAddress(currentLocationAddress)
            }
        }
        callback?.showRoute(routeAddress)

        // In ROUTE_READY_STATE the new route is shown, but it is not reported through
        // notifyRouteChanged. animate is passed as isRoute, so false only refreshes the gps flag.
        if (currentState != SearchBarState.ROUTE_READY_STATE)
            notifyRouteChanged(this.routeAddress, animate, false)


    }

    fun hideProgress() {
        // The null-safe let means a layout without a progress view makes these two methods do
        // nothing.
        findViewById<View>(R.id.search_bar_progress)?.let { makeInvisible(it) }
    }

    fun showProgress() {
        findViewById<View>(R.id.search_bar_progress)?.let { show(it) }
    }

    /**
     * Places one address into the route. The focused end takes it and the focus is cleared.
     * Without focus, the first empty input view is filled, checking the start before the
     * destination. When both are filled, nothing is replaced, but the callbacks still fire with
     * the unchanged route.
     */
    fun handleRouteInput(routeAddress: RouteInputAddressModel, animate: Boolean) {
        var currentLocationSelected = false
        // The current-location check reads the model, while the fallback slot choice below reads
        // the input views.
        if (this.routeAddress.addressFrom?.address == resources.getString(R.string.route_current_location)) {
            currentLocationSelected = true
        }
        else if (this.routeAddress.addressTo?.address == resources.getString(R.string.route_current_location)) {
            currentLocationSelected = true
        }
        // the current location may only be used once in a route
        if (routeAddress.address == resources.getString(R.string.route_current_location) && currentLocationSelected) {
            return
        }



        when (focusedRouteId) {
            R.id.route_view_from -> {
                findViewById<RouteInputView>(R.id.route_view_from).setAddress(routeAddress)
                this.routeAddress.addressFrom = routeAddress
                focusedRouteId = 0
            }
            R.id.route_view_to -> {
                findViewById<RouteInputView>(R.id.route_view_to).setAddress(routeAddress)
                this.routeAddress.addressTo = routeAddress
                focusedRouteId = 0
            }
            else -> {
                if (findViewById<RouteInputView>(R.id.route_view_from).address == null) {
                    findViewById<RouteInputView>(R.id.route_view_from).setAddress(routeAddress)
                    this.routeAddress.addressFrom = routeAddress
                } else if (findViewById<RouteInputView>(R.id.route_view_to).address == null) {
                    findViewById<RouteInputView>(R.id.route_view_to).setAddress(routeAddress)
                    this.routeAddress.addressTo = routeAddress
                }
            }
        }

        callback?.showRouteAnimated(this.routeAddress, animate)
        // Calls updateRouteAnimated when both ends are set, because isRoute is true and fireCHange
        // is false.
        notifyRouteChanged(route = this.routeAddress,isRoute = true,fireCHange = false)

    }

    /**
     * Returns true when the input's coordinates exactly equal either end's. An input without a
     * location never matches, because a null latitude never equals a Double.
     */
    fun isSameAsCurrentRoute(routeInput: RouteInputAddressModel): Boolean {
        val currentRouteFrom = routeAddress.addressFrom
        var currentRouteTo = routeAddress.addressTo
        if (currentRouteFrom != null) {
            val routeInputFrom = currentRouteFrom.location
            if (routeInputFrom != null) {
                if (routeInput.location?.latitude == routeInputFrom.latitude &&
                        routeInput.location?.longitude == routeInputFrom.longitude)
                    return true
            }
        }
        if (currentRouteTo != null) {
            val routeInputTo = currentRouteTo.location
            if (routeInputTo != null) {
                if (routeInput.location?.latitude == routeInputTo.latitude &&
                        routeInput.location?.longitude == routeInputTo.longitude)
                    return true
            }
        }
        return false
    }

    /**
     * Writes text into the focused route input only. fireChanged is passed on unchanged to
     * setAddressText.
     */
    fun setFocusedRouteText(query: String, fireChanged: Boolean) {
        when (focusedRouteId) {
            R.id.route_view_from -> {
                findViewById<RouteInputView>(R.id.route_view_from).setAddressText(query, fireChanged)
            }
            R.id.route_view_to -> {
                findViewById<RouteInputView>(R.id.route_view_to).setAddressText(query, fireChanged)
            }
        }
    }

    /**
     * Empties the focused route input's text without starting a search. Does nothing when no route
     * input is focused.
     */
    fun clearText() {
        setFocusedRouteText("", false)
    }

    /**
     * Copies the focused input's address into the model and sends the route to the callback. If
     * that input is empty, the callback is asked to clear its text instead. With no focus it does
     * nothing.
     */
    fun confirm() {
        when (focusedRouteId) {
            R.id.route_view_from -> {
                if (findViewById<RouteInputView>(R.id.route_view_from).address != null) {

                    routeAddress.addressFrom = findViewById<RouteInputView>(R.id.route_view_from).address
                    callback?.updateRoute(routeAddress)
                } else callback?.clearText()
            }
            R.id.route_view_to -> {
                if (findViewById<RouteInputView>(R.id.route_view_to).address != null) {
                    routeAddress.addressTo = findViewById<RouteInputView>(R.id.route_view_to).address
                    callback?.updateRoute(routeAddress)
                } else callback?.clearText()
            }
        }
    }

    /**
     * When triggerSuggestion is false, the text is written between setProgramTitle(true) and
     * setProgramTitle(false). Either way, the flag is left false afterwards.
     */
    fun setAddressText(strTitle: String, triggerSuggestion: Boolean) {
        if (!triggerSuggestion)
            findViewById<AddressInputView>(R.id.search_bar_address_input).setProgramTitle(true)
        findViewById<AddressInputView>(R.id.search_bar_address_input).setEditText(strTitle)
        findViewById<AddressInputView>(R.id.search_bar_address_input).setProgramTitle(false)
    }

    /**
     * Overrides the flag that notifyRouteChanged passes to updateRouteAnimated. notifyRouteChanged
     * can still set it back to true later.
     */
    fun setGps(gps:Boolean){
        this.gps = gps
    }


    fun setUserLocation(userLocation: LocationModel?) {


        // distanceBetween writes metres into results[0]. Once a fix is stored, passing null throws
        // NullPointerException through the elvis operators. The first call stores whatever it
        // gets, null included.
        val results = FloatArray(2)
        if (this.userLocation!=null){
            Location.distanceBetween(this.userLocation?.latitude ?: throw NullPointerException(), this.userLocation?.longitude?: throw NullPointerException(), userLocation?.latitude  ?: throw NullPointerException(), userLocation?.longitude ?: throw NullPointerException(), results)
            // refresh "current location" route entries once the user has moved more than 100 m
            if (results[0]>100){
                // Only one end is refreshed, and the start is checked first. The input view's
                // address model has its location changed in place.
                val routeInputViewFrom = findViewById<RouteInputView>(R.id.route_view_from).address
                val routeInputViewTo = findViewById<RouteInputView>(R.id.route_view_to).address
                if( routeInputViewFrom != null && routeInputViewFrom.address == resources.getString(R.string.route_current_location)){
                    routeInputViewFrom.location = userLocation

                }
                else if (routeInputViewTo != null && routeInputViewTo.address == resources.getString(R.string.route_current_location)){
                    routeInputViewTo.location = userLocation
                }
            }
            // A nearer fix keeps the stored one, so the 100 m are counted from where the entries
            // were last refreshed, not from the previous fix.
            else return
        }

        this.userLocation = userLocation

    }

    /**
     * Sets only the text. Its colour comes from the last setUiChange.
     */
    fun setTvTitle(strTitle: String) {
        findViewById<TextView>(R.id.search_bar_tv_title).text = strTitle
    }
}
