/*
 * Runs the Mapbox map screen and carries out the map side of MapView2. The injected MapPresenter
 * calls back into it to place, restyle and clear markers, move the camera and swap fragments in
 * R.id.container. PlaceInfoFragment is created in onCreate and attached in onStart, and it drives
 * the sheet. Map gestures flow the other way: long clicks, marker clicks and gesture camera moves
 * go to the presenter, and plain taps and touch releases become StateMachine actions. The markers
 * list and selectedLatLng are shared by showMarkerWithIcon, showMarkerTitle, setLoading and
 * clearMap. Map calls made through mapboxMap?. do nothing until onMapReady assigns it.
 */
package ir.norsaria.app.map.view

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.speech.RecognizerIntent
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatDelegate
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.mapbox.mapboxsdk.annotations.IconFactory
import com.mapbox.mapboxsdk.annotations.Marker
import com.mapbox.mapboxsdk.annotations.MarkerOptions
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.plugins.locationlayer.LocationLayerPlugin
import com.mapbox.mapboxsdk.plugins.locationlayer.OnLocationStaleListener
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ActionTarget
import com.norsaria.internalcomponent.navigation.types.ActionType
import com.norsaria.internalcomponent.navigation.types.ScreenState
import com.norsaria.internalcomponent.svg.SvgLoader
import com.squareup.otto.Subscribe
import com.theartofdev.edmodo.cropper.CropImage
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import de.hdodenhof.circleimageview.CircleImageView
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.model.request.OsmImageRequest
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.poi.submit.PoiImage
import ir.norsaria.app.address.Coordinate
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.auth.NotificationResponse
import ir.norsaria.app.trip.route.TripRoutesResponse
import ir.norsaria.app.ui.base.BaseActivity
import ir.norsaria.app.util.DisplayUtils
import ir.norsaria.app.util.LocationHelper
import ir.norsaria.app.core.util.SpeechUtils
import ir.norsaria.app.util.UiUtils
import ir.norsaria.app.util.ui.FragmentUtils
import ir.norsaria.app.profile.view.ProfileFragment
import ir.norsaria.app.util.ui.ImageUtils
import ir.norsaria.app.util.ui.MapViewUtils
import ir.norsaria.app.login.view.LoginActivity
import ir.norsaria.app.map.interactor.MapInteractor
import ir.norsaria.app.map.presenter.MapPresenter
import ir.norsaria.app.map.view.location.CustomLocationEngine
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.PlaceInfoFragment
import ir.norsaria.app.place_info.view.navigation.NavigationRouteManager
import ir.norsaria.app.poi.view.PoiFragment
import java.io.IOException
import java.util.ArrayList
import javax.inject.Inject

/**
 * Serves as the presenter's MapView2, the map's OnMapReadyCallback and the source of the Dagger
 * injector for support fragments hosted here.
 */
class MainActivity: BaseActivity(), HasSupportFragmentInjector, OnMapReadyCallback, MapView2 {

    /**
     * onCreate sets this activity as the presenter's view, and onDestroy detaches it.
     */
    @Inject
    lateinit var presenter: MapPresenter<MapView2, MapInteractor>
    /**
     * Returned by supportFragmentInjector so that fragments in this activity can be injected
     * through Dagger's support injection.
     */
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Null until onMapReady runs, so each ?. call on it before then is skipped.
     */
    private var mapboxMap: MapboxMap? = null
    /**
     * Created once in onCreate and attached in onStart. The activity uses it to reach the sheet's
     * presenter for hiding, progress and POI submission, and to set the location button's colour
     * and staleness.
     */
    private lateinit var placeInfo: PlaceInfoFragment
    private lateinit var mDrawer: DrawerLayout
    /**
     * These are millisecond timestamps compared by the idle-check runnable in checkCameraIdle.
     * When that runnable stops without refreshing, it copies lastUpdateTime into cameraMoveTime.
     */
    private var lastUpdateTime = 0L
    private var cameraMoveTime = 0L
    /**
     * Position of the marker drawn with marker_default_select, or null. showMarkerTitle uses it to
     * find the marker to revert, and setLoading centres on it.
     */
    private var selectedLatLng: LatLng? = null

    /**
     * Request codes for startActivityForResult. They must differ from each other so that the when
     * in onActivityResult takes the matching branch.
     */
    private val speechRequestCode = 15
    private val cropRequestCode = 16
    private val secondCropRequestCode = 17

    /**
     * Holds every marker added through showMarkerWithIcon. clearMap removes them from the map and
     * empties the list. showMarkerTitle looks markers up here by exact latitude and longitude
     * equality.
     */
    private val markers = ArrayList<Marker>()


    /**
     * The MapView receives its lifecycle onCreate before getMapAsync. The presenter gets its view
     * before presenter.onResume runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        findViewById<MapView>(R.id.norsaria_map_view).onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        initDrawer()
        presenter.setView(this)
        presenter.onResume()
        findViewById<MapView>(R.id.norsaria_map_view).getMapAsync(this)
        // Seeds the state machine with a PLACE_INFO frame in ScreenState.NORMAL. In that state
        // onBackPressed finishes the activity and a map tap sends a Map action.
        StateMachine.getInstance().pushFrame(ActionTarget.PLACE_INFO, ScreenState.NORMAL, null, "جستجو", null)
        StateMachine.getInstance().pushScene(ActionTarget.PLACE_INFO)
        // onMapReady reads placeInfo.presenter, so this lateinit must be set before the
        // asynchronous map callback runs. That callback can only run after onCreate returns.
        placeInfo = PlaceInfoFragment.newInstance(presenter)
        // A shared link that starts the app comes with this intent; onNewIntent is not called for it.
        onNewIntent(intent)
    }

    /**
     * MapView2 requires this callback, and the activity has nothing to do in it.
     */
    override fun onFragmentReady() {

    }

    /**
     * Pans the camera to latLng over 1000 ms and keeps the current zoom. No marker is added here.
     */
    override fun showMarker(latLng: LatLng) {
        // The scroll-gesture switch-off here is undone in resetMapState, which runs on both finish
        // and cancel, so an interrupted 1000 ms animation does not leave it switched off.
        mapboxMap?.uiSettings?.setScrollGesturesEnabled(false)
        mapboxMap?.animateCamera(CameraUpdateFactory.newLatLng(latLng), 1000, object : MapboxMap.CancelableCallback {

            override fun onFinish() {
                resetMapState()
            }

            override fun onCancel() {
                resetMapState()
            }

        })
    }

    /**
     * Moves the camera to latLng and zoom over 1000 ms with scrolling locked, like showMarker. The
     * Float zoom is widened to Double for newLatLngZoom.
     */
    override fun animateCameraToZoom(latLng: LatLng, zoom: Float) {
        mapboxMap?.uiSettings?.setScrollGesturesEnabled(false)
        mapboxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom.toDouble()), 1000, object : MapboxMap.CancelableCallback {

            override fun onFinish() {
                resetMapState()
            }

            override fun onCancel() {
                resetMapState()
            }

        })
    }

    /**
     * Adds a marker and records it in markers. If the icon is marker_default_select, the new
     * marker becomes selectedLatLng so the next showMarkerTitle can revert it. Before the map is
     * ready, addMarker is skipped and nothing is recorded.
     */
    override fun showMarkerWithIcon(latLng: LatLng, icon: Int) {
        val markerView = mapboxMap?.addMarker(MarkerOptions().position(latLng).icon(IconFactory.getInstance(applicationContext).fromResource(icon)))
        markerView?.let {
            if (icon == R.drawable.marker_default_select)
                selectedLatLng = markerView.position
            markers.add(markerView)
        }

    }

    /**
     * Moves the selected look to the marker at latLng. If a selection exists, every marker at
     * selectedLatLng reverts to marker_default, then every marker exactly at latLng gets
     * marker_default_select. selectedLatLng ends as the last match, or null if none matched.
     * Example: selection A, markers A and B, latLng = B gives A default, B selected, and
     * selectedLatLng = B.
     */
    override fun showMarkerTitle(latLng: LatLng, title: String?) {
        var found: LatLng? = null
        if (selectedLatLng != null) {
            markers.filter {
                selectedLatLng?.let {selected ->
                    selected.latitude == it.position.latitude && selected.longitude == it.position.longitude
                } ?: false
            }.forEach { it.setIcon(IconFactory.getInstance(applicationContext).fromResource(R.drawable.marker_default)) }

            markers.filter {
                latLng.latitude == it.position.latitude && latLng.longitude == it.position.longitude
            }.forEach {
                it.setIcon(IconFactory.getInstance(applicationContext).fromResource(R.drawable.marker_default_select))
                found = it.position
            }
        } else {
            markers.filter {
                latLng.latitude == it.position.latitude && latLng.longitude == it.position.longitude
            }.forEach {
                it.setIcon(IconFactory.getInstance(applicationContext).fromResource(R.drawable.marker_default_select))
                found = it.position
            }
            // A marker is added only when the list is empty. If markers exist but none sits at
            // latLng, nothing is drawn and the selection becomes null.
            if (markers.size == 0) {
                showMarkerWithIcon(latLng, R.drawable.marker_default_select)
                found = latLng
            }

        }
        selectedLatLng = found
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: MapboxMap?) {
        placeInfo.presenter.view?.hideProgress(null)
        mapboxMap = map
        mapboxMap?.uiSettings?.setTiltGesturesEnabled(false)
        // Sets the starting view at a fixed centre and zoom 7, with no animation, before the
        // camera limits below are applied.
        mapboxMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(33.8513546, 52.9725893), 7.0)
        )
        // Every camera move start updates the location button colour. Only REASON_API_GESTURE
        // moves, which come from user gestures, report the centre to the presenter. That centre is
        // read as the gesture begins, not where it ends.
        mapboxMap?.addOnCameraMoveStartedListener(MapboxMap.OnCameraMoveStartedListener { reason ->
            placeInfo.setLocationColor(true, true)
            if (reason == MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE) {
                presenter.onMapMoved(LatLng(map?.cameraPosition?.target))
            }
        })

        // Returning false lets the MapView still handle every touch. Only ACTION_UP starts the
        // idle check, so a drag is judged once the finger lifts.
        findViewById<MapView>(R.id.norsaria_map_view)?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked){
                    MotionEvent.ACTION_UP -> checkCameraIdle()
                    else -> {}
                }
                return false
            }
        })

        // Returning false keeps Mapbox's default marker-click handling. The presenter receives
        // only the clicked marker's position.
        mapboxMap?.setOnMarkerClickListener(MapboxMap.OnMarkerClickListener { markerView ->
            presenter.removeMarker(markerView.position)
            false
        })

        // Builds a new LatLng from the coordinates before passing it to the presenter.
        mapboxMap?.addOnMapLongClickListener(MapboxMap.OnMapLongClickListener { latLng ->
            presenter.selectLocation(LatLng(latLng.latitude, latLng.longitude))
        })

        // MapClickHandler holds no reference to this activity. It acts only through the
        // StateMachine singleton.
        mapboxMap?.addOnMapClickListener(MapClickHandler)

        // mapboxMap was just assigned from map, so these !! calls throw only if Mapbox delivers a
        // null map.
        mapboxMap?.uiSettings!!.setRotateGesturesEnabled(false)
        mapboxMap?.uiSettings!!.setCompassEnabled(false)

        // Keeps the camera target inside the rectangle spanned by these two points. The builder
        // takes the extreme latitudes and longitudes, so the order of the points does not matter.
        val bounds = LatLngBounds.Builder()
            .include(LatLng(39.6753781, 63.3100633))
            .include(LatLng(24.3263089, 43.9833913))
        mapboxMap?.setLatLngBoundsForCameraTarget(bounds.build())
        // Limits zoom to the range 4.0 to 18.99.
        mapboxMap?.setMinZoomPreference(4.0)
        mapboxMap?.setMaxZoomPreference(18.99)

        // One shared engine is given this activity, the MapView and the map. activate in onResume
        // and deactivate in onPause and onDestroy work on this same instance.
        CustomLocationEngine.getInstance().initialize(this, findViewById<MapView>(R.id.norsaria_map_view), mapboxMap)
        CustomLocationEngine.getInstance().setListener(object : CustomLocationEngine.EngineListener {
            // The stale listener keeps the sheet's location state in step with the plugin. A
            // non-null first fix marks the location fresh at once.
            override fun onLocationInitialized(plugin: LocationLayerPlugin?, location: Location?) {
                plugin?.addOnLocationStaleListener(OnLocationStaleListener { isStale -> placeInfo.onLocationStaleChange(isStale) })
                location?.let {
                    placeInfo.onLocationStaleChange(false)
                }
            }

            override fun onLocationReady() {
                placeInfo.setLocationColor(placeInfo.getLocationStale(), true)
            }
        })

        // Starts navigation routing 1000 ms after the map is ready. The Handler is bound to the
        // main looper, and the call uses the same map and MapView.
        Handler().postDelayed({
            NavigationRouteManager.getInstance().initialize(this, mapboxMap, findViewById<MapView>(R.id.norsaria_map_view))
        }, 1000)
    }

    /**
     * Frames a list of points. Bottom padding is 50 px when fromAround is true, otherwise the
     * anchor_point dimension. Two or more points are fitted to their bounds with 150 px padding; a
     * single point is centred at the current zoom.
     */
    override fun showRoute(listLatLng: ArrayList<LatLng>, fromAround: Boolean) {

        val bounds = LatLngBounds.Builder()
        for (l in listLatLng) {
            bounds.include(l)
        }

        // An empty list returns here and leaves the padding and camera unchanged.
        if (listLatLng.isEmpty()) return

        if (fromAround)
            mapboxMap?.setPadding(50, 50, 50, 50)
        else
            mapboxMap?.setPadding(50, 50, 50, resources.getDimensionPixelOffset(R.dimen.anchor_point))

        // LatLngBounds.Builder.build throws for fewer than two points, so bounds are built only
        // when there are at least two. A single point uses newLatLng instead.
        val cameraPosition = if (listLatLng.size > 1)
            CameraUpdateFactory.newLatLngBounds(
                bounds.build(),
                150
            )
        else
            CameraUpdateFactory.newLatLng(listLatLng[0])

        cameraPosition?.let { mapboxMap?.animateCamera(it, 1000, null) }
    }

    /**
     * Fills the drawer header. When logged in, it shows the name and, if present, the profile
     * image. When logged out, it hides the name and restores the placeholder picture. Each call
     * sets both click listeners again, and they capture that call's login flag.
     */
    @SuppressLint("RtlHardcoded")
    override fun showSheet(login: Boolean, notificationResponse: NotificationResponse?) {
        if (login) {
            // Uses username only when both name parts are empty or null. When login is true but
            // notificationResponse is null, the !! below throws.
            val profileName: String = if (TextUtils.isEmpty(notificationResponse?.firstName)
                && TextUtils.isEmpty(notificationResponse?.lastName)
            )
                notificationResponse?.username!!
            else
                notificationResponse?.firstName + " " + notificationResponse?.lastName

            findViewById<ImageView>(R.id.nav_profile_iv_exit).setImageResource(R.drawable.ic_exit_to_app)
            findViewById<TextView>(R.id.nav_profile_tv_exit).text = "خروج"
            findViewById<TextView>(R.id.nav_profile_tv_username).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nav_profile_tv_username).text = profileName

            // The image URL is the image_url string resource followed by imagePath. When imagePath
            // is null, the image view keeps whatever it showed before.
            if (notificationResponse?.imagePath != null) ImageUtils.loadImage(findViewById<CircleImageView>(R.id.nav_profile_iv_profile), resources.getString(R.string.image_url) + notificationResponse?.imagePath!!)
        } else {
            findViewById<ImageView>(R.id.nav_profile_iv_exit).setImageResource(R.drawable.ic_exit_to_app)
            findViewById<TextView>(R.id.nav_profile_tv_exit).text = "ورود"
            findViewById<TextView>(R.id.nav_profile_tv_username).visibility = View.GONE
            findViewById<CircleImageView>(R.id.nav_profile_iv_profile).setImageResource(R.drawable.img_profile)
        }
        findViewById<TextView>(R.id.nav_profile_tv_exit).setOnClickListener {
            // Signed out, this opens LoginActivity; signed in, it calls presenter.logout().
            // mDrawer.closeDrawer(Gravity.RIGHT) runs in both cases.
            if (!login) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                if (login) {
                    presenter.logout()
                }
            }
            mDrawer.closeDrawer(Gravity.RIGHT)
        }

        // When logged out, opens LoginActivity. When logged in, replaces the container with a new
        // ProfileFragment. The drawer closes in both cases.
        findViewById<CircleImageView>(R.id.nav_profile_iv_profile).setOnClickListener {
            if (!login)
                startActivity(Intent(this, LoginActivity::class.java))
            else
                FragmentUtils.replaceFragment(supportFragmentManager, R.id.container, ProfileFragment(), "ProfileFragment")
            mDrawer.closeDrawer(Gravity.RIGHT)
        }
    }

    /**
     * Otto delivers TaggedPlace events here only while the activity is registered, from onResume
     * to onPause. The handler dispatches on token.place.
     */
    @Subscribe
    fun answerAvailable(token: TaggedPlace) {
        when (token.place) {
            PlaceInfoEvent.SHEET_ANIMATE_BY_USER -> {
                // For SHEET_ANIMATE_BY_USER the tag must be a Boolean, or the cast throws. Its
                // value is passed straight to setLoading.
                if (token.tag as Boolean)
                    setLoading(true)
                else
                    setLoading(false)
            }


            PlaceInfoEvent.SPEECH_REQUEST -> {
                startSpeechRecognition()
            }

            PlaceInfoEvent.KEYBOARD_HIDE -> {
                DisplayUtils.toggleKeyboard(false, this)
            }
            PlaceInfoEvent.GPS_CURRENT_LOCATION_ANIMATED -> {
                // Hides the sheet after a GPS recentre unless the state is NORMAL, MAP_ONLY or
                // POI_DETAIL.
                if (StateMachine.getInstance().currentState.state != ScreenState.NORMAL &&
                    StateMachine.getInstance().currentState.state != ScreenState.MAP_ONLY &&
                    StateMachine.getInstance().currentState.state != ScreenState.POI_DETAIL
                    )
                    placeInfo.presenter.hideAll()
            }
            else -> {}
        }
    }

    /**
     * Adds a new marker at latLng. In POI_LIST_STATE and POI_LIST_MAP_STATE it uses
     * marker_default. In any other state it uses marker_default_select, which also makes it the
     * selection in showMarkerWithIcon.
     */
    override fun updateMarkerTitle(latLng: LatLng, title: String?) {
        val icon = when (StateMachine.getInstance().currentState.state) {
            ScreenState.POI_LIST_STATE -> SvgLoader.ImageDisplayType.ACTIVITY_NORMAL
            ScreenState.POI_LIST_MAP_STATE -> SvgLoader.ImageDisplayType.ACTIVITY_NORMAL
            else -> SvgLoader.ImageDisplayType.ACTIVITY_HOVER
        }
        showMarkerWithIcon(latLng, if (icon == SvgLoader.ImageDisplayType.ACTIVITY_HOVER) R.drawable.marker_default_select else R.drawable.marker_default)
    }

    /**
     * Sets the bottom padding and then centres on the selected marker. Padding is 50 px when open
     * is true and the anchor_point dimension when it is false. With no markers, nothing changes.
     */
    override fun setLoading(open: Boolean) {
        val bounds = LatLngBounds.Builder()
        for (marker in markers){
            bounds.include(marker.position)
        }
        if (markers.size == 0) return

        if (open)
            mapboxMap?.setPadding(50, 50, 50, 50)
        else
            mapboxMap?.setPadding(50, 50, 50, resources.getDimensionPixelOffset(R.dimen.anchor_point))

        // markers is non-empty at this point. Example: with selectedLatLng null and markers at A
        // then B, the camera centres on A.
        val x = (selectedLatLng ?: markers[0].position)!!
        val cameraPosition = CameraUpdateFactory.newLatLng(x)

        cameraPosition?.let { mapboxMap?.animateCamera(it, 1000, null) }
    }

    /**
     * If no activity handles the speech intent, ActivityNotFoundException becomes a short toast. A
     * successful result returns to onActivityResult under speechRequestCode.
     */
    private fun startSpeechRecognition() {
        try {
            startActivityForResult(SpeechUtils.createSpeechIntent(this), speechRequestCode)
        } catch (solveException: ActivityNotFoundException) {
            Toast.makeText(
                applicationContext, getString(R.string.speech_not_supported),
                Toast.LENGTH_SHORT
            ).show()
        }

    }

    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.norsaria_map_view).onLowMemory()
    }

    /**
     * Stops the shared location engine, destroys the MapView and detaches this view from the
     * presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        CustomLocationEngine.getInstance().deactivate()
        findViewById<MapView>(R.id.norsaria_map_view).onDestroy()
        presenter.detachView()
    }


    /**
     * Deactivates the location engine only when the top activity's class name contains neither
     * MapboxNavigationActivity nor MainActivity. So the engine keeps running while navigation or
     * this screen is in front. The test matches substrings, not exact names.
     */
    public override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.norsaria_map_view).onPause()
        App.bus.unregister(this)
        val taskInfo = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
        if (!taskInfo[0].topActivity.className.contains("MapboxNavigationActivity") &&
            !taskInfo[0].topActivity.className.contains("MainActivity"))
            CustomLocationEngine.getInstance().deactivate()

    }

    /**
     * Opens the image picker only for request code 2011 when the first result is
     * PERMISSION_GRANTED. A denial or an empty result array does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 2011 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            CropImage.startPickImageActivity(this)
    }

    /**
     * Mirrors onPause: bus registration and MapView resume come first, then the presenter's
     * refresh and camera update. The location engine, which onPause may have stopped, is activated
     * last.
     */
    public override fun onResume() {
        super.onResume()
        App.bus.register(this)
        findViewById<MapView>(R.id.norsaria_map_view).onResume()
        presenter.refreshMap()
        presenter.updateMapCamera()
        CustomLocationEngine.getInstance().activate()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.norsaria_map_view).onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        findViewById<MapView>(R.id.norsaria_map_view).onStart()
        // The sheet is attached on every onStart, not in onCreate, through addFragmentIfAbsent
        // under the PlaceInfo tag.
        FragmentUtils.addFragmentIfAbsent(supportFragmentManager, R.id.container, placeInfo, "PlaceInfo")
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapView>(R.id.norsaria_map_view).onStop()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    /**
     * Puts a newly created PlaceInfoFragment into R.id.container under the PlaceInfo tag.
     */
    override fun showPlaceInfo() {
        FragmentUtils.replaceFragment(supportFragmentManager, R.id.container, PlaceInfoFragment(), "PlaceInfo")
    }

    override fun showPoiEditor() {
        FragmentUtils.replaceFragment(supportFragmentManager, R.id.container, PoiFragment(), "PoiFragment")
    }

    /**
     * Removes every tracked marker from the map, resets the padding to zero and clears the
     * selection.
     */
    override fun clearMap() {
        markers.forEach { it.remove() }
        markers.clear()
        mapboxMap?.setPadding(0, 0, 0, 0)
        selectedLatLng = null
    }

    /**
     * Throws a NullPointerException through !! if called before onMapReady or when the camera has
     * no target.
     */
    override fun getCameraCenter(): LatLng {
        return LatLng(mapboxMap?.cameraPosition?.target?.latitude!!, mapboxMap?.cameraPosition?.target?.longitude!!)
    }

    /**
     * Returns the visible map bounds as text from MapViewUtils, or null before the map is ready.
     */
    override fun getSearchText(): String? {
        mapboxMap?.let {
            return MapViewUtils.getVisibleBoundsString(it)
        }
        return null
    }

    override fun showUserLocation() {
        val helper = LocationHelper(this@MainActivity)
        if (!helper.isGpsEnabled()) {
            CustomLocationEngine.getInstance().updateUserLocationView()
        } else {
            LocationHelper(this@MainActivity).showGpsAlert(this)
        }
    }

    override fun popFragment() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Stops swipe gestures from opening the drawer. toggleDrawer can still open it from code.
     */
    fun lockDrawer() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    @SuppressLint("RtlHardcoded")
    override fun toggleDrawer() {
        if (mDrawer.isDrawerOpen(Gravity.RIGHT))
            mDrawer.closeDrawer(Gravity.RIGHT)
        else
            mDrawer.openDrawer(Gravity.RIGHT)
    }

    @SuppressLint("RtlHardcoded")
    private fun initDrawer() {
        mDrawer = findViewById(R.id.drawer_layout)
        lockDrawer()
    }

    /**
     * An open drawer takes the press and closes. Otherwise the NORMAL state finishes the activity,
     * and any other state sends a Back action to the state machine.
     */
    @SuppressLint("RtlHardcoded")
    override fun onBackPressed() {
        if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
            mDrawer.closeDrawer(Gravity.RIGHT)
            return
        }

        if (StateMachine.getInstance().currentState.state == ScreenState.NORMAL)
            finish()
        else
            StateMachine.getInstance().performAction(ActionType.Back, null, "")
    }

    /**
     * For a speech result, the first recognised phrase becomes both arguments of a Search action.
     * Both crop codes decode the cropped image from its URI. cropRequestCode submits a POI image
     * request through the sheet's presenter, and secondCropRequestCode only shows the bitmap in
     * the sheet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == speechRequestCode -> when {
                resultCode == RESULT_OK && data != null -> {
                    val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    StateMachine.getInstance().performAction(ActionType.Search, result[0], result[0])
                }
            }
            requestCode == cropRequestCode -> try {
                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    RESULT_OK -> {
                        val resultUri = result.getUri()
                        // getBitmap can throw IOException, which the catch below prints. No
                        // request is submitted in that case.
                        val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, resultUri)
                        UiUtils.encodeBitmapToDataUri(bitmap, Bitmap.CompressFormat.JPEG, 50)
                        val poiImage = PoiImage()
                        UiUtils.getLastLocationValue()?.let {
                            poiImage.setImage(it)
                        }
                        val images = ArrayList<PoiImage>(3)
                        images.add(poiImage)

                        // The fields come from extras on the result intent. A missing osmId or
                        // poiType falls back to 0, and a null data intent makes every field null.
                        val request = OsmImageRequest(
                            data?.getLongExtra("osmId", 0),
                            data?.getStringExtra("name"),
                            data?.getStringExtra("note"),
                            data?.getIntExtra("poiType", 0),
                            listOf(poiImage))

                        placeInfo.presenter.submitPoi(request)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            requestCode == secondCropRequestCode -> try {
                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    RESULT_OK -> {
                        val resultUri = result.getUri()
                        val bitmap: Bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, resultUri)
                        UiUtils.encodeBitmapToDataUri(bitmap, Bitmap.CompressFormat.JPEG, 50)
                        placeInfo.showBitmap(bitmap)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on every touch release. Outside POI_DETAIL, NORMAL and MAP_ONLY, it posts
     * CANCEL_ALL_API on the bus and starts the idle check 800 ms later.
     */
    private fun checkCameraIdle() {
        if (StateMachine.getInstance().currentState.state != ScreenState.POI_DETAIL &&
            StateMachine.getInstance().currentState.state != ScreenState.NORMAL &&
            StateMachine.getInstance().currentState.state != ScreenState.MAP_ONLY) {
            App.bus.post(TaggedPlace(PlaceInfoEvent.CANCEL_ALL_API, null))
            // Re-checks itself until the camera has been still long enough, then refreshes the sheet
            val updatePsInfo = object : Runnable {
                override fun run() {
                    // Example: lastUpdateTime 1000 and a current time of 1900 give 1800 < 1900, so
                    // the sheet refreshes and the check ends. Otherwise it re-posts every 500 ms
                    // while cameraMoveTime equals lastUpdateTime. It stops once they differ, after
                    // copying the value across.
                    if (lastUpdateTime + 800 < System.currentTimeMillis()) {
                        updatePlaceInfoSheet()
                        return
                    }
                    if (cameraMoveTime == lastUpdateTime) {
                        Handler().postDelayed(this, 500)
                        return
                    }
                    cameraMoveTime = lastUpdateTime
                }
            }
            Handler().postDelayed(updatePsInfo, 800)
        }
    }

    /**
     * Hides the sheet only in POI_LIST_MAP_STATE or ROUTE_SEARCH_MAP_STATE, and not when
     * beforeState was POI_DETAIL. From POI_LIST_MAP_STATE it also returns early when
     * previous3Frame was POI_DETAIL. ROUTE_SEARCH_MAP_STATE ignores that last test.
     */
    private fun updatePlaceInfoSheet() {
        if ((StateMachine.getInstance().currentState.state != ScreenState.POI_LIST_MAP_STATE &&
                    StateMachine.getInstance().currentState.state != ScreenState.ROUTE_SEARCH_MAP_STATE) ||
            StateMachine.getInstance().beforeState.state == ScreenState.POI_DETAIL ||
            (StateMachine.getInstance().previous3Frame != null &&
                    StateMachine.getInstance().previous3Frame.state == ScreenState.POI_DETAIL && StateMachine.getInstance().currentState.state != ScreenState.ROUTE_SEARCH_MAP_STATE)
        )
            return

        placeInfo.presenter.hideAll()
    }

    /**
     * Turns scrolling back on after a camera animation. In POI_DETAIL it also reports the
     * animation to the state machine under the animationCameraAnimationCheck key.
     */
    private fun resetMapState() {
        mapboxMap?.uiSettings?.setScrollGesturesEnabled(true)
        when (StateMachine.getInstance().currentState.state) {
            ScreenState.POI_DETAIL -> StateMachine.getInstance().countAnimation("animationCameraAnimationCheck")
            else -> {}
        }
    }

    /**
     * A tap in NORMAL sends a Map action. MAP_ONLY and AROUND_STATE send Back. All other states
     * ignore the tap.
     */
    private object MapClickHandler : MapboxMap.OnMapClickListener {

        override fun onMapClick(point: LatLng) {
            when (StateMachine.getInstance().currentState.state) {
                ScreenState.NORMAL -> StateMachine.getInstance().performAction(ActionType.Map, null, "")
                ScreenState.MAP_ONLY,
                ScreenState.AROUND_STATE -> StateMachine.getInstance().performAction(ActionType.Back, null, "")
                else -> {}
            }
        }

    }

    /**
     * Removes every "#/" from the link text so that a fragment-style link exposes its query
     * parameters. Example: a/#/?ll=1.5,2.5&id=7 becomes a/?ll=1.5,2.5&id=7. ForceBack runs before
     * validation, so even a link with bad parameters resets the state machine. The detail opens
     * 1000 ms later.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.data?.let { data ->
            val dataString = data.toString()
            val uri = Uri.parse(dataString.replace("#/", ""))
            StateMachine.getInstance().performAction(ActionType.ForceBack, "", "جستجو")

            val name = uri.getQueryParameter("text") ?: ""
            val type = uri.getQueryParameter("type")
            // ll must be "lat,lng" and id must parse as a Long. A missing or malformed parameter
            // opens nothing.
            val latLngParts = uri.getQueryParameter("ll")?.split(",") ?: return
            // Example: ll=1.5 alone gives getOrNull(1) = null, so the method returns and nothing
            // is scheduled.
            val latLng = LatLng(latLngParts[0].toDoubleOrNull() ?: return, latLngParts.getOrNull(1)?.toDoubleOrNull() ?: return)
            val id = uri.getQueryParameter("id")?.toLongOrNull() ?: return

            Handler().postDelayed(PoiDetailRunnable(type, id, name, latLngParts, latLng), 1000)
        }
    }

    /**
     * A private nested class, not an inner one, so it holds only the parsed values and no
     * reference to the activity while it waits in the queue.
     */
    private class PoiDetailRunnable(
        private val type: String?,
        private val id: Long,
        private val name: String?,
        private val latLngParts: List<String>,
        private val latLng: LatLng
    ) : Runnable {

        override fun run() {
            // When type is POI, the runnable opens a PoiModel detail built from the link's id,
            // name and coordinate, with the other fields empty or zero. Any other or missing type
            // opens a detail for the bare LatLng. name is never null here because onNewIntent
            // defaults it to an empty string, and both latLngParts were already parsed there as
            // doubles.
            if (type == "POI") {
                StateMachine.getInstance().performAction(
                    ActionType.Detail, PoiModel(
                        id,
                        name!!, "",
                        null,
                        0,
                        0,
                        "",
                        ArrayList(),
                        "",
                        Coordinate(latLngParts[0].toDouble(), latLngParts[1].toDouble()),
                        ArrayList(),
                        null,
                        "",
                        "",
                        null,
                        "",
                        null,
                        null,
                        "",
                        0,
                        TripRoutesResponse()
                    ), name
                )
            } else
                StateMachine.getInstance().performAction(ActionType.Detail, latLng, "")
        }

    }
}
