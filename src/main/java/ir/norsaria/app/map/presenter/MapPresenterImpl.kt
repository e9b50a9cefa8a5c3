/*
 * Connects a map view to the navigation StateMachine singleton: it draws markers, routes and
 * camera moves from the state machine's current and previous frames (state, payload, result), and
 * turns map taps into state-machine actions. onResume registers a NavigationListener whose
 * onConfigChanged picks a redraw by comparing IconConfig.height with the action-code fields.
 * refreshMap and removeMarker read a PoiListResponse payload to draw list markers or to post a
 * POI_CLICKED TaggedPlace on App.bus. logout calls the interactor's request and then redraws the
 * sheet through updateMapCamera.
 */
package ir.norsaria.app.map.presenter

import android.os.Handler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.mapbox.mapboxsdk.geometry.LatLng
import com.norsaria.internalcomponent.navigation.NavigationListener
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.item.IconConfig
import com.norsaria.internalcomponent.navigation.types.ActionTarget
import com.norsaria.internalcomponent.navigation.types.ActionType
import com.norsaria.internalcomponent.navigation.types.ScreenState
import ir.core.network.error.NetworkErrorListener as ErrorCallback
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.map.interactor.MapInteractor
import ir.norsaria.app.map.view.MapView2
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.navigation.NavigationRouteManager
import ir.norsaria.app.base.presenter.BasePresenter
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.auth.BaseLoginResponse
import ir.norsaria.app.poi.category.PoiListResponse
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.network.error.NetworkErrorHandler
import ir.norsaria.app.util.SchedulerComposer
import timber.log.Timber

/**
 * getView() and getInteractor() are nullable, so every call below uses a safe call and does
 * nothing when no view or interactor is present.
 */
class MapPresenterImpl<V : MapView2, I : MapInteractor> : BasePresenter<V, I>, MapPresenter<V, I> {
    // Action codes compared against the state machine's action model
    var actionRestore=0
        private set
    val actionDismiss=1
    val actionOpenDetail=2
    val actionRefresh=3
    private val actionReserved=4
    val actionShowPlace=5
    val actionEditPoi=9
    /**
     * Only forwards its arguments to BasePresenter.
     */
    constructor(interactor: I,schedulerProvider: SchedulerComposer, disposable: CompositeDisposable) : super(interactor,schedulerProvider,disposable)

    override fun clearMap() {
        getView()?.clearMap()
    }

    /**
     * Only logs; the moved-to position is ignored.
     */
    override fun onMapMoved(latLng: LatLng) {
        Timber.d("MainPresenter  onMapMoveByUser : ")
    }

    override fun animateCameraToZoom(latLng: LatLng, zoomLevel: Float) {
        getView()?.animateCameraToZoom(latLng,zoomLevel)
    }

    override fun showMarker(latLng: LatLng, iconRes: Int) {
        getView()?.showMarkerWithIcon(latLng,iconRes)
    }

    override fun showMarkerWithTitle(latLng: LatLng, title: String?) {
        getView()?.showMarkerTitle(latLng,title)
    }

    /**
     * The map is cleared first, so markers from an earlier frame do not stay. Drawing happens only
     * when the current payload is a PoiListResponse; a null result list or coordinate throws
     * because of the !! operators.
     */
    override fun refreshMap() {
        getView()?.clearMap()
        val list= ArrayList<LatLng>()
        val pois= ArrayList<PoiModel>()
        if (StateMachine.getInstance().currentState.payload is PoiListResponse) {
            (StateMachine.getInstance().currentState.payload as PoiListResponse).result!!.forEach {
                list.add(LatLng(it.coordinate!!.lat, it.coordinate!!.lon))
                // Each place of the list gets its marker; a marker tap finds it again (removeMarker).
                getView()?.showMarkerWithIcon(LatLng(it.coordinate!!.lat, it.coordinate!!.lon), R.drawable.marker_default)

            }
            // The route gets the points in the same order as the result list; an empty result
            // draws no markers and passes an empty list.
            getView()?.showRoute(list,true)
        }


    }

    /**
     * Looks up the POI whose coordinate exactly equals the tapped position and posts it as
     * POI_CLICKED; nothing is removed from the map here.
     */
    override fun removeMarker(latLng: LatLng) {
        Timber.d("MainPresenter  onLocationChanged : ")
        var poiModel:PoiModel?=null
        // In the list-map state the list is the current frame's payload. In POI_DETAIL it is taken
        // from the previous frame, and only when that payload is a PoiListResponse.
        if (StateMachine.getInstance().currentState.state== ScreenState.POI_LIST_MAP_STATE) {
            (StateMachine.getInstance().currentState.payload as PoiListResponse).result!!.forEach {
                // Exact double comparison matches because markers are placed from these same
                // coordinate values. When two POIs share a coordinate the loop keeps going, so the
                // later one wins.
                if (it.coordinate.lat == latLng.latitude && it.coordinate.lon == latLng.longitude) {
                    poiModel = it
                }
            }
        }else if (StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL) {
            if (StateMachine.getInstance().beforeState.payload is PoiListResponse){
                (StateMachine.getInstance().beforeState.payload as PoiListResponse).result!!.forEach {
                    if (it.coordinate.lat == latLng.latitude && it.coordinate.lon == latLng.longitude) {
                        poiModel = it
                    }
                }
            }

        }
        // In any other state, or when no coordinate matches, nothing is posted.
        if (poiModel != null)
            App.bus.post(TaggedPlace(PlaceInfoEvent.POI_CLICKED,poiModel!!))

    }

    override fun updateMarkerTitle(latLng: LatLng, title: String?) {
        getView()?.updateMarkerTitle(latLng,title)
    }

    /**
     * Registers an anonymous listener whose callbacks run the map redraws below.
     */
    override fun onResume() {
        StateMachine.getInstance().addListener(object : NavigationListener() {
            override fun onBack() {
                super.onBack()
                // Back navigation in the state machine also pops the view's current fragment.
                getView()?.popFragment()
            }
           override fun onTargetSelected(target: ActionTarget?) {
               when(target){
                   ActionTarget.PLACE_INFO -> {
                       getView()?.showPlaceInfo()
                   }
                   ActionTarget.EDIT_POI -> {
                       getView()?.showPoiEditor()
                   }
                   else -> {}
               }
           }

            override fun onConfigChanged(actionModel: IconConfig) {

                if (actionModel.height==actionDismiss){

                    // The 500 ms delay means the state machine is read when the runnable runs, not
                    // when the config arrived. A LatLng or PoiModel result gets an untitled marker
                    // and a zoom of 15; any other result draws nothing.
                    Handler().postDelayed(Runnable {
                        if (StateMachine.getInstance().currentState.result is LatLng) {
                            val latlng = StateMachine.getInstance().currentState.result as LatLng
                            showMarkerWithTitle(latlng,null)
                            getView()?.animateCameraToZoom(latlng,15f)
                        } else if (StateMachine.getInstance().currentState.result is PoiModel) {
                            val model = StateMachine.getInstance().currentState.result as PoiModel
                            val latlng= LatLng(model.coordinate.lat,model.coordinate.lon)
                            showMarkerWithTitle(latlng,null)

                            getView()?.animateCameraToZoom(latlng,15f)
                        }
                    }, 500)
                }else if (actionModel.height==actionOpenDetail){

                    Handler().postDelayed(Runnable {
                        // Only a move from NORMAL to POI_DETAIL redraws the selected point. Every
                        // other pair of states turns on the view's loading indicator and stops.
                        if(!(StateMachine.getInstance().beforeState.state== ScreenState.NORMAL && StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL)){
                            getView()?.setLoading(true)
                            return@Runnable
                        }
                            clearMap()

                            val latlng = StateMachine.getInstance().currentState.result as LatLng
                            showMarkerWithTitle(latlng,null)
                            getView()?.showMarker(latlng)

                    }, 500)

                }else if (actionModel.height==actionEditPoi){
                    // The route and all markers are cleared before the selected point is redrawn.
                    NavigationRouteManager.getInstance().clearRoute()
                    clearMap()
                    var latLng:LatLng?=null
                    if (StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL){
                       if (StateMachine.getInstance().currentState.result is LatLng) {
                            val latlng = StateMachine.getInstance().currentState.result as LatLng
                           latLng=latlng
                            showMarkerWithTitle(latlng,null)
                            getView()?.showMarker(latlng)


                        }else if (StateMachine.getInstance().currentState.payload is PoiModel || StateMachine.getInstance().currentState.result is PoiModel) {
                           // A PoiModel payload takes precedence; the result is used only when the
                           // payload is not a PoiModel.
                           val model=(StateMachine.getInstance().currentState.payload as? PoiModel ?: StateMachine.getInstance().currentState.result) as PoiModel
                           latLng= LatLng(model.coordinate.lat,model.coordinate.lon)
                           showMarkerWithTitle(latLng as LatLng,null)
                            getView()?.showMarker(latLng!!)

                       }
                    }
                    // The other list markers are drawn only when the detail was opened from one of
                    // the two list states. Otherwise the method stops with just the selected
                    // marker shown.
                    if (!(StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL && (StateMachine.getInstance().beforeState.state== ScreenState.POI_LIST_MAP_STATE || StateMachine.getInstance().beforeState.state== ScreenState.POI_LIST_STATE))){
                        return
                    }

                    val list= (StateMachine.getInstance().beforeState.payload as PoiListResponse).result
                    // This needs one of the branches above to have set latLng, so the current
                    // frame must carry a LatLng or PoiModel result or a PoiModel payload.
                    showMarker(latLng!!, R.drawable.marker_default_select)
                    // return@forEach acts as continue, so the selected point is not drawn twice.
                    // For example, with three POIs where the second is selected, there is one
                    // select-icon marker plus default markers for the first and third.
                    list!!.forEach {
                        if (latLng!!.latitude==it.coordinate!!.lat && latLng!!.longitude==it.coordinate!!.lon)
                            return@forEach
                        showMarker(LatLng(it.coordinate!!.lat,it.coordinate!!.lon), R.drawable.marker_default)
                    }

                }else if (actionModel.height==actionRestore){
                    // Uses the same NORMAL-to-POI_DETAIL guard as the open-detail branch, but
                    // without a delay; on failure it simply returns and leaves the map untouched.
                    if (!(StateMachine.getInstance().beforeState.state==ScreenState.NORMAL && StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL)){
                        return
                    }
                    clearMap()

                    val latlng = StateMachine.getInstance().currentState.result as LatLng
                    showMarkerWithTitle(latlng,null)
                    getView()?.showMarker(latlng)
                }else if (actionModel.height==actionShowPlace) {
                    // Clears the route and markers, then shows the result point with a zoom of 15.
                    NavigationRouteManager.getInstance().clearRoute()
                    clearMap()
                    val latlng = StateMachine.getInstance().currentState.result as LatLng
                    showMarkerWithTitle(latlng,null)
                    getView()?.animateCameraToZoom(latlng,15f)
                }
            }

            override fun onConfigHidden(actionModel: IconConfig) {
                // The shared dispatch runs first. No branch of onConfigChanged matches
                // actionRefresh (3), so a hidden refresh config only rebuilds the list markers.
                onConfigChanged(actionModel)
                if (actionModel.height==actionRefresh){
                    refreshMap()
                }
            }
        })
    }

    override fun selectLocation(latLng: LatLng) {
        Timber.d("MainPresenter  onLongPressed : ")
        // In MAP_ONLY the current frame is popped before a Detail action is pushed with an empty
        // string argument. States that are neither MAP_ONLY nor NORMAL, with a previous frame that
        // is not NORMAL, are ignored.
        val state= StateMachine.getInstance().currentState.state

        if (state==ScreenState.MAP_ONLY){
            StateMachine.getInstance().popFrame()
            StateMachine.getInstance().performAction(ActionType.Detail,latLng,"")
        }else if(StateMachine.getInstance().currentState.state== ScreenState.NORMAL|| StateMachine.getInstance().beforeState.state== ScreenState.NORMAL) {

            // A Reverse action is used when a previous frame exists; otherwise a Detail action is
            // used.
            if (StateMachine.getInstance().beforeState!=null) {
                StateMachine.getInstance().performAction(ActionType.Reverse, latLng, "")
            }else {
                StateMachine.getInstance().performAction(
                    ActionType.Detail,
                    latLng,
                    ""
                )
            }
        }
    }

    override fun getSearchText(): String?= getView()?.getSearchText()

    /**
     * Returns the camera's centre, not a device position, or null without a view.
     */
    override fun getCurrentLocation(): LatLng? {

        return getView()?.getCameraCenter()

    }

    override fun showUserLocation() {
        getView()?.showUserLocation()
    }

    override fun updateMapCamera() {
      // Without an interactor the drawer header is not updated.
      getInteractor()?.let {getView()?.showSheet(it.isLoggedIn(),it.getLoginResponse())}
    }

    override fun logout() {
        // The progress shown here is hidden on both the success and error paths.
        getView()?.showProgress()
        getInteractor()?.let {
            // The request is added to the shared CompositeDisposable, so clearing that container
            // cancels it. The schedulers come from the SchedulerComposer.
            getCompositeDisposable().add(it.requestLogout()
                .compose(getSchedulerProvider().applySchedulers())
                .subscribe(Consumer<BaseLoginResponse> {
                    getView()?.hideProgress(null)
                    // logout runs before updateMapCamera, so the header is drawn signed out.
                    getInteractor()?.logout()
                    updateMapCamera()
                }, Consumer<Throwable> { err ->

                    getView()?.hideProgress(err.getLocalizedMessage())
                    System.out.println(err)
                    // The error is handed to NetworkErrorHandler with a callback whose onAction
                    // does nothing.
                    NetworkErrorHandler(err,object : ErrorCallback(){
                        override fun onAction() {
                        }
                    })
                })
            );}
    }


}
