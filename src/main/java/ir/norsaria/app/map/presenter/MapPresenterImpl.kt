package ir.norsaria.app.map.presenter

import android.os.Handler
import b.b.b.a_2
import b.b.d.d_2
import com.mapbox.mapboxsdk.geometry.LatLng
import com.norsaria.internalcomponent.navigation.NavigationListener
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.item.IconConfig
import com.norsaria.internalcomponent.navigation.types.ActionTarget
import com.norsaria.internalcomponent.navigation.types.ActionType
import com.norsaria.internalcomponent.navigation.types.ScreenState
import ir.common.error.callback.ErrorCallback
import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.map.interactor.MapInteractor
import ir.norsaria.app.map.view.MapView2
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.navigation.NavigationRouteManager
import ir.norsaria.app.base.presenter.BasePresenter
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.shared.data.network.Response.auth.BaseLoginResponse
import ir.norsaria.app.shared.data.network.Response.category.ResponseAroundHere
import ir.norsaria.app.shared.data.network.Response.details.POIModel
import ir.norsaria.app.network.error.NetworkErrorHandler
import ir.norsaria.app.util.SchedulerComposer

/**
 * This presenter draws markers and moves the camera in response to the shared StateMachine's
 * current and previous frames.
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
    constructor(interactor: I,schedulerProvider: SchedulerComposer, disposable: a_2) : super(interactor,schedulerProvider,disposable)

    override fun clearMap() {
        getView()?.clearMap()
    }

    override fun onMapMovedByUser(latLng: LatLng) {
        g.a.a_2.b("MainPresenter  onMapMoveByUser : ")
    }

    override fun moveCameraTo(latLng: LatLng, zoomLevel: Float) {
        getView()?.moveCamera(latLng,zoomLevel)
    }

    fun showMarker(latLng: LatLng, iconRes: Int) {
        getView()?.addMarker(latLng,iconRes)
    }

    override fun showMarkerWithTitle(latLng: LatLng, title: String?) {
        getView()?.showMarkerWithTitle(latLng,title)
    }

    override fun loadPoisOnMap() {
        getView()?.clearMap()
        val list= ArrayList<LatLng>()
        val pois= ArrayList<POIModel>()
        // With any other payload the map stays cleared and no markers are shown.
        if (StateMachine.getInstance().currentState.payload is ResponseAroundHere) {
            (StateMachine.getInstance().currentState.payload as ResponseAroundHere).result!!.forEach {
                list.add(LatLng(it.coordinate!!.latitude, it.coordinate!!.longitude))

            }
            getView()?.showMarkers(list,true)
        }


    }

    override fun onLocationChanged(latLng: LatLng) {
        g.a.a_2.b("MainPresenter  onLocationChanged : ")
        var poiModel:POIModel?=null
        if (StateMachine.getInstance().currentState.state== ScreenState.POI_LIST_MAP_STATE) {
            (StateMachine.getInstance().currentState.payload as ResponseAroundHere).result!!.forEach {
                // Coordinates must match exactly as doubles; if several places share the point,
                // the last one wins.
                if (it.coordinate.latitude == latLng.latitude && it.coordinate.longitude == latLng.longitude) {
                    poiModel = it
                }
            }
        }else if (StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL) {
            if (StateMachine.getInstance().beforeState.state!= ScreenState.NORMAL){
                (StateMachine.getInstance().beforeState.payload as ResponseAroundHere).result!!.forEach {
                    if (it.coordinate.latitude == latLng.latitude && it.coordinate.longitude == latLng.longitude) {
                        poiModel = it
                    }
                }
            }

        }
        if (poiModel != null)
            App.getEventBus().send(TaggedPlace(PlaceInfoEvent.POI_CLICKED,poiModel!!))

    }

    override fun showLabel(latLng: LatLng, title: String?) {
        getView()?.showLabel(latLng,title)
    }

    override fun observeStateMachine() {
        StateMachine.getInstance().addListener(object : NavigationListener() {
            override fun onBack() {
                super.onBack()
                getView()?.onNavigateBack()
            }
           override fun onTargetSelected(target: ActionTarget?) {
               when(target){
                   ActionTarget.PLACE_INFO -> {
                       getView()?.openPlaceInfo()
                   }
                   ActionTarget.EDIT_POI -> {
                       getView()?.openEditPoi()
                   }
               }
           }

            override fun onConfigChanged(actionModel: IconConfig) {

                // Only the first matching code runs; actionRefresh is handled in onConfigHidden,
                // and a height of 4 does nothing here.
                if (actionModel.height==actionDismiss){

                    // The marker and camera update run 500 ms later on the calling thread's
                    // looper, so the state machine is read when the Runnable runs, not when the
                    // config changed.
                    Handler().postDelayed(Runnable {
                        if (StateMachine.getInstance().currentState.result is LatLng) {
                            val latlng = StateMachine.getInstance().currentState.result as LatLng
                            showMarkerWithTitle(latlng,null)
                            getView()?.moveCamera(latlng,15f)
                        } else if (StateMachine.getInstance().currentState.result is POIModel) {
                            val model = StateMachine.getInstance().currentState.result as POIModel
                            val latlng= LatLng(model.coordinate.latitude,model.coordinate.longitude)
                            showMarkerWithTitle(latlng,null)

                            getView()?.moveCamera(latlng,15f)
                        }
                    }, 500)
                }else if (actionModel.height==actionOpenDetail){

                    Handler().postDelayed(Runnable {
                        // Only the NORMAL to POI_DETAIL transition draws a single focused marker;
                        // any other pair of states resets the view and stops.
                        if(!(StateMachine.getInstance().beforeState.state== ScreenState.NORMAL && StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL)){
                            getView()?.resetView(true)
                            return@Runnable
                        }
                            clearMap()

                            // In this state the result must be a LatLng, or the cast throws.
                            val latlng = StateMachine.getInstance().currentState.result as LatLng
                            showMarkerWithTitle(latlng,null)
                            getView()?.focusOn(latlng)

                    }, 500)

                }else if (actionModel.height==actionEditPoi){
                    // Unlike dismiss and open-detail, this branch runs at once, without a delay.
                    NavigationRouteManager.getInstance().clearRoute()
                    clearMap()
                    var latLng:LatLng?=null
                    if (StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL){
                       if (StateMachine.getInstance().currentState.result is LatLng) {
                            val latlng = StateMachine.getInstance().currentState.result as LatLng
                           latLng=latlng
                            showMarkerWithTitle(latlng,null)
                            getView()?.focusOn(latlng)


                        }else if (StateMachine.getInstance().currentState.payload is POIModel) {
                           val model=StateMachine.getInstance().currentState.payload as POIModel
                           latLng= LatLng(model.coordinate.latitude,model.coordinate.longitude)
                           showMarkerWithTitle(latLng as LatLng,null)
                            getView()?.focusOn(latLng!!)

                       }
                    }
                    // The list markers are drawn only when the detail screen was opened from a
                    // list state; otherwise just the focused marker stays.
                    if (!(StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL && (StateMachine.getInstance().beforeState.state== ScreenState.POI_LIST_MAP_STATE || StateMachine.getInstance().beforeState.state== ScreenState.POI_LIST_STATE))){
                        return
                    }

                    val list= (StateMachine.getInstance().beforeState.payload as ResponseAroundHere).result
                    // This needs one of the branches above to have set latLng, so the current
                    // frame must carry a LatLng result or a POIModel payload.
                    showMarker(latLng!!, R.drawable.marker_default_select)
                    list!!.forEach {
                        if (latLng!!.latitude==it.coordinate!!.latitude && latLng!!.longitude==it.coordinate!!.longitude)
                            // This skips only the selected place, so it is not drawn twice over
                            // its select icon.
                            return@forEach
                        showMarker(LatLng(it.coordinate!!.latitude,it.coordinate!!.longitude), R.drawable.marker_default)
                    }

                }else if (actionModel.height==actionRestore){
                    // This is the same state check as open-detail, but it runs without delay and
                    // leaves the view as is on a mismatch.
                    if (!(StateMachine.getInstance().beforeState.state==ScreenState.NORMAL && StateMachine.getInstance().currentState.state== ScreenState.POI_DETAIL)){
                        return
                    }
                    clearMap()

                    val latlng = StateMachine.getInstance().currentState.result as LatLng
                    showMarkerWithTitle(latlng,null)
                    getView()?.focusOn(latlng)
                }else if (actionModel.height==actionShowPlace) {
                    NavigationRouteManager.getInstance().clearRoute()
                    clearMap()
                    val latlng = StateMachine.getInstance().currentState.result as LatLng
                    showMarkerWithTitle(latlng,null)
                    getView()?.moveCamera(latlng,15f)
                }
            }

            override fun onConfigHidden(actionModel: IconConfig) {
                // The hide event first gets the same handling as a change, then reloads the POIs
                // for actionRefresh.
                onConfigChanged(actionModel)
                if (actionModel.height==actionRefresh){
                    loadPoisOnMap()
                }
            }
        })
    }

    override fun onLongPressed(latLng: LatLng) {
        g.a.a_2.b("MainPresenter  onLongPressed : ")
        val state= StateMachine.getInstance().currentState.state

        // From MAP_ONLY the current frame is popped before the Detail action, so the new frame
        // replaces it.
        if (state==ScreenState.MAP_ONLY){
            StateMachine.getInstance().popFrame()
            StateMachine.getInstance().performAction(ActionType.Detail,latLng,"")
        }else if(StateMachine.getInstance().currentState.state== ScreenState.NORMAL|| StateMachine.getInstance().beforeState.state== ScreenState.NORMAL) {

            // With a previous frame the Reverse action is used; with none, Detail.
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

    override fun getCurrentTitle(): String?= getView()?.getCurrentTitle()

    override fun getCurrentLatLng(): LatLng? {

        return getView()?.getCurrentLatLng()

    }

    override fun hideMarkers() {
        getView()?.hideMarkers()
    }

    override fun updateMapCamera() {
      // Without an interactor the camera is not moved.
      getInteractor()?.let {getView()?.moveCamera(it.getCameraTarget(),it.getCameraZoom())}
    }

    override fun loadPoiDetails() {
        getView()?.showLoading()
        getInteractor()?.let {
            getDisposable().a(it.loadData()
                .a(getSchedulerProvider().applySchedulers())
                .a(d_2<BaseLoginResponse> {
                    getView()?.onRequestFinished(null)
                    // onDataLoaded runs before updateMapCamera, so the camera target and zoom are
                    // read after it.
                    getInteractor()?.onDataLoaded()
                    updateMapCamera()
                }, d_2<Throwable> { err ->

                    getView()?.onRequestFinished(err.getLocalizedMessage())
                    System.out.println(err)
                    NetworkErrorHandler(err,object : ErrorCallback(){
                        override fun onAction() {
                        }
                    })
                })
            );}
    }


}
