/*
 * Drives the place info screen from the shared StateMachine singleton. onResume registers a
 * NavigationListener whose onQueryChanged hands the operation name to handleApiRequest, which
 * reads its inputs from currentState or beforeState and starts one request. Each success callback
 * stores the response as the state's payload and calls setInternalState(SHOW_RESULT), and
 * onConfigShown casts that payload back per state to redraw the view. Every subscription is kept
 * so onStop can dispose all of them. showOnLoad carries the visibility flag from onSuggestSelected
 * to the POI_DETAIL view, and detachView unregisters the listener.
 */
package ir.norsaria.app.place_info.presenter

import android.annotation.SuppressLint
import android.location.Location
import android.text.TextUtils
import android.view.View
import com.mapbox.mapboxsdk.geometry.LatLng
import com.norsaria.internalcomponent.navigation.NavigationListener
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.item.IconConfig
import com.norsaria.internalcomponent.navigation.types.ApiEndpoint
import com.norsaria.internalcomponent.navigation.types.FragmentOperation
import com.norsaria.internalcomponent.navigation.types.ScreenState
import com.norsaria.internalcomponent.searchbar.model.LocationModel
import com.norsaria.internalcomponent.searchbar.model.RouteFromToModel
import com.norsaria.internalcomponent.searchbar.model.RouteInputAddressModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ir.core.network.error.NetworkErrorListener as NetworkErrorCallback
import ir.norsaria.app.model.request.OsmImageRequest
import ir.norsaria.app.map.view.location.CustomLocationEngine
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository
import ir.norsaria.app.place_info.view.PlaceInfoFragment
import ir.norsaria.app.place_info.view.PlaceInfoView
import ir.norsaria.app.base.presenter.BasePresenter
import ir.norsaria.app.network.ConnectionPoolCleaner
import ir.norsaria.app.poi.submit.PoiSubmission
import ir.norsaria.app.trip.route.TripRoutesResponse
import ir.norsaria.app.poi.category.PoiCategory
import ir.norsaria.app.poi.category.PoiListResponse
import ir.norsaria.app.poi.comment.CommentListResponse
import ir.norsaria.app.trip.response.ErrorMessage
import ir.norsaria.app.address.GeoInfoResponse
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.address.ServiceAroundHereLocal
import ir.norsaria.app.search.AddressResponse
import ir.norsaria.app.suggestion.SuggestionModel
import ir.norsaria.app.suggestion.SuggestionResponse
import ir.norsaria.app.network.error.NetworkErrorHandler
import ir.norsaria.app.util.SchedulerComposer
import timber.log.Timber

/**
 * Needed for the List<*> to List<PoiCategory> casts in onConfigShown, which the compiler cannot
 * check because of type erasure.
 */
@Suppress("UNCHECKED_CAST")
/**
 * Presenter of the place info screen; reacts to StateMachine changes and issues the matching API calls.
 */
class PlaceInfoPresenterImpl<V : PlaceInfoView, I : PlaceInfoRepository>(interactor: I,
                                                                      schedulerProvider: SchedulerComposer,
                                                                      compositeDisposable: CompositeDisposable) : BasePresenter<V, I>(interactor, schedulerProvider, compositeDisposable), PlaceInfoPresenter<V, I> {

    /**
     * Set only by a successful onSuggestSelected and read by the POI_DETAIL branch of
     * onConfigShown.
     */
    private var showOnLoad: Boolean = false
    /**
     * Holds every handle passed to addDisposable so onStop can reach them. Entries are never
     * removed, so each onStop reaches every handle added so far.
     */
    private val disposables = ArrayList<Disposable>()

    /**
     * The StateMachine listener onResume registered; removed before the next one and when the view
     * detaches, so a presenter never listens twice or after its screen is gone.
     */
    private var navigationListener: NavigationListener? = null

    /**
     * Each handle is kept both here and in the shared compositeDisposable.
     */
    private fun addDisposable(d: Disposable) {
        disposables.add(d)
        // The local list is what onStop walks. The compositeDisposable given to the constructor is
        // passed on to BasePresenter and holds the same handles as well.
        compositeDisposable.add(d)
    }

    /**
     * Serves CategoryApi. When interactor is null nothing happens: no progress view is shown and
     * the state is left as it is. The same holds for every request method below.
     */
    private fun loadAllCategories() {
        interactor?.let {
            view?.showProgress()
            addDisposable(it.getCategories()
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<List<PoiCategory>> {
                        override fun accept(categories: List<PoiCategory>) {
                            // The payload is stored before the state switch, because onConfigShown
                            // reads the data back from the current state rather than from this
                            // callback.
                            StateMachine.getInstance().currentState.payload = categories
                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            // Errors go to standard output rather than Timber. getLocalizedMessage
                            // may return null, so hideProgress can receive null even on a failure.
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }

    /**
     * Removing before adding keeps at most one listener from this presenter registered, however
     * often onResume runs. On the first call navigationListener is still null.
     */
    override fun onResume() {
        StateMachine.getInstance().removeListener(navigationListener)
        // Register listener for getting changes and update view
        StateMachine.getInstance().addListener(object : NavigationListener() {
            // Runs on every config change and, through onConfigHidden, on every hide as well.
            override fun onConfigChanged(action: IconConfig) {
                // The route button is only turned off here; nothing in this listener turns it back
                // on.
                if (StateMachine.getInstance().currentState.state !== ScreenState.SEARCH_STATE) {
                    view?.setRouteEnabled(false)
                }

                // Leaving the POI list states runs onStop on pending requests. Inside those states
                // pending list requests are left running.
                if (StateMachine.getInstance().currentState.state !== ScreenState.POI_LIST_MAP_STATE
                        && StateMachine.getInstance().currentState.state !== ScreenState.POI_LIST_STATE) {
                    this@PlaceInfoPresenterImpl.onStop()
                }
                // Logs the cancel time in milliseconds. getPoiListByCategory logs its call and
                // receive times with the same prefix, so the three can be compared.
                Timber.d("JANEDOE => Cancel => " + System.currentTimeMillis())
                // Any earlier request to show the detail on load is dropped on every config
                // change. Only a later successful onSuggestSelected sets it again.
                showOnLoad = false

                // The IconConfig fields drive the bar: active clears the search, pressed sets the
                // loading indicator and theme selects the search mode.
                if (action.active) {
                    Timber.d("clearAdapter 0")
                    view?.clearSearch()
                }

                view?.setLoading(action.pressed)
                view?.setSearchMode(action.theme)
                // extra must hold a non-null String in every state that reaches this listener, or
                // the cast throws. The same string is passed to both showTitle and showError.
                view?.showTitle(StateMachine.getInstance().currentState.extra as String, false)
                view?.setSearchText(StateMachine.getInstance().currentState.extra as String)
                // Set peek of bottomSheet
                this@PlaceInfoPresenterImpl.showPeekHeight(action.width)

                // The floating button is shown only in ROUTE_SEARCH_MAP_STATE and is hidden on
                // every change into any other state.
                if (StateMachine.getInstance().currentState.state === ScreenState.ROUTE_SEARCH_MAP_STATE) {
                    view?.setFabVisible(true)
                } else {
                    view?.setFabVisible(false)
                }
            }

            // methodName is compared against ApiEndpoint names in handleApiRequest, which issues the
            // matching request.
            override fun onQueryChanged(methodName: String) {
                // super runs first, then the request starts. The name arrives as text, so a name
                // that matches no ApiEndpoint simply matches no branch.
                super.onQueryChanged(methodName)
                this@PlaceInfoPresenterImpl.handleApiRequest(methodName)
            }

            // Restores the view from the data kept in the current state
            override fun onConfigShown(action: IconConfig) {
                // Each branch casts payload or result back to the type its request stored.
                // Branches without a null check throw on a null payload, and any branch throws
                // when the type does not match. States without a branch draw nothing but still
                // reach the final hideProgress.
                when (StateMachine.getInstance().currentState.state) {
                    ScreenState.POI_DETAIL -> {
                        // The payload is the first GeoInfoResponse entry that reverseGeocode or
                        // onSuggestSelected stored. showOnLoad is true only after a successful
                        // onSuggestSelected with visibility true and no config change since.
                        val model2 = StateMachine.getInstance().currentState.payload as PoiModel
                        view?.showPoiDetail(model2, showOnLoad, model2.type)
                    }
                    ScreenState.ROUTE_SEARCH_STATE -> {
                        if (StateMachine.getInstance().currentState.payload != null) {
                            val response = StateMachine.getInstance().currentState.payload as SuggestionResponse
                            view?.showActivity(response)
                        } else {
                            // No suggestions are stored yet, so route search shows its progress
                            // view rather than an empty list.
                            view?.setProgressVisible(true)
                        }
                    }
                    // result is either a RouteFromToModel entered by the user or the PoiModel of a
                    // destination. In the PoiModel case, routeData cached on the model is copied
                    // into payload, so later restores find it there.
                    ScreenState.ROUTE_STATE -> {
                        // Both endpoints start null. The PoiModel path below fills only addressTo,
                        // so the origin stays null when it reaches setSearchState.
                        var model = RouteFromToModel(null, null)
                        if (StateMachine.getInstance().currentState.result != null) {
                            if (StateMachine.getInstance().currentState.result is RouteFromToModel) {
                                model = StateMachine.getInstance().currentState.result as RouteFromToModel
                                if (StateMachine.getInstance().currentState.payload != null) {
                                    // A route already stored as payload is redrawn without a new
                                    // request. Otherwise the progress view is turned off.
                                    view?.showRoute(StateMachine.getInstance().currentState.payload as TripRoutesResponse, true)
                                } else {
                                    view?.setProgressVisible(false)
                                }
                            } else {
                                // Any result that is not a RouteFromToModel must be a PoiModel.
                                // Another type makes this cast throw.
                                val model1 = StateMachine.getInstance().currentState.result as PoiModel
                                val routeData = model1.routeData
                                if (routeData != null) {
                                    StateMachine.getInstance().currentState.payload = routeData
                                    view?.showRoute(routeData, true)
                                } else {
                                    view?.setProgressVisible(false)
                                }
                                // A place with an empty name is labelled with its address plus a
                                // fixed fallback label. Otherwise address and name are joined,
                                // e.g. "12 Main St" and "Cafe" give "12 Main St, Cafe".
                                val temp = if (model1.name.equals("")) model1.address + ", " + "معبر بی نام" else model1.address + ", " + model1.name
                                model.addressTo = RouteInputAddressModel(temp, LocationModel(model1.coordinate.lat, model1.coordinate?.lon))
                            }
                        } else {
                            view?.setProgressVisible(false)
                        }
                        // The second argument is true here and false in ROUTE_READY, whichever way
                        // model was filled.
                        view?.setSearchState(model, true)
                    }
                    // The route endpoints come from beforeState, not currentState. Unlike
                    // ROUTE_STATE, a named place is labelled by its name alone here.
                    // currentState.result must be the Int page index.
                    ScreenState.ROUTE_READY -> {
                        var model = RouteFromToModel(null, null)
                        // A null beforeState.result leaves both endpoints null for setSearchState.
                        if (StateMachine.getInstance().beforeState.result != null) {
                            if (StateMachine.getInstance().beforeState.result is RouteFromToModel) {
                                model = StateMachine.getInstance().beforeState.result as RouteFromToModel
                            } else {
                                val placeDt = StateMachine.getInstance().beforeState.result as PoiModel
                                // For example, a place named "Cafe" is labelled "Cafe", while an
                                // unnamed one at "12 Main St" gets that address plus the fallback
                                // label.
                                val addressTo = if (placeDt.name.equals("")) placeDt.address + ", " + "معبر بی نام" else placeDt.name
                                model.addressTo = RouteInputAddressModel(addressTo, LocationModel(placeDt.coordinate.lat, placeDt.coordinate?.lon))
                            }
                        }
                        view?.setSearchState(model, false)
                        view?.showPageAt(StateMachine.getInstance().currentState.result as Int)
                    }
                    ScreenState.SEARCH_STATE -> {
                        val payload = StateMachine.getInstance().currentState.payload
                        // Unlike route search, plain search with no stored suggestions hides every
                        // panel instead of showing progress.
                        if (payload != null) {
                            view?.showSuggestions(payload as SuggestionResponse)
                        } else
                            view?.hideAll()
                    }
                    // This state requires a non-null PoiListResponse payload; the map variant
                    // below tolerates null and then shows nothing.
                    ScreenState.POI_LIST_STATE -> {
                        val model = StateMachine.getInstance().currentState.payload as PoiListResponse
                        view?.showPoiList(model)
                    }
                    ScreenState.POI_LIST_MAP_STATE -> {
                        if (StateMachine.getInstance().currentState.payload != null) {
                            val model = StateMachine.getInstance().currentState.payload as PoiListResponse
                            view?.showPoiList(model)
                        }
                    }
                    ScreenState.CATEGORY_STATE -> {
                        // The cast to List<*> checks only that the payload is a list. Its element
                        // type is never checked here, so a list of other items passes this cast.
                        val model = StateMachine.getInstance().currentState.payload as List<*>
                        view?.showAroundItems(model as List<PoiCategory>)
                    }
                    ScreenState.COMMENT_STATE -> {
                        // Requires the CommentListResponse stored by getUserComments. A null
                        // payload throws here.
                        val model = StateMachine.getInstance().currentState.payload as CommentListResponse
                        view?.showComments(model)
                    }
                    ScreenState.GALLERY_STATE -> {
                        // Requires the AddressResponse stored by getOsmImages. PHOTO_VIEW_STATE
                        // later reads the same object from beforeState.
                        val model = StateMachine.getInstance().currentState.payload as AddressResponse
                        view?.showImages(model)
                    }
                    // The images belong to beforeState, the gallery that opened the photo.
                    // currentState.result is the Int position of the photo to show.
                    ScreenState.PHOTO_VIEW_STATE -> {
                        val model = StateMachine.getInstance().beforeState.payload as AddressResponse
                        view?.showImages(model, StateMachine.getInstance().currentState.result as Int)
                    }
                    // Takes the same payload type as CATEGORY_STATE, but hands it to
                    // showCategoryConfig, while CATEGORY_STATE uses showAroundItems.
                    ScreenState.AROUND_STATE -> {
                        val model = StateMachine.getInstance().currentState.payload as List<*>
                        view?.showCategoryConfig(model as List<PoiCategory>)
                    }
                    else -> {}
                }
                // null tells hideProgress there is no error to report, matching the success
                // callbacks.
                view?.hideProgress(null)
            }

            override fun onConfigHidden(action: IconConfig) {
                // Hiding is handled exactly like a config change.
                onConfigChanged(action)
            }
        }.also { navigationListener = it })
    }

    override fun detachView() {
        // The listener is removed before the base class detaches the view. navigationListener
        // keeps the removed instance, so the next onResume removes it once more before adding a
        // new one.
        StateMachine.getInstance().removeListener(navigationListener)
        super.detachView()
    }

    fun showPeekHeight(peekHeight: Int) {
        // The width from IconConfig is passed through unchanged as the bottom-sheet state, with no
        // conversion.
        view?.setBottomSheetState(peekHeight)
    }

    override fun onItemClick(bottomSheet: View, newState: Int) {
        // Only logs. The bottom sheet and its new state are not used.
        Timber.d("PlaceInfoPresenter onStateChange")
    }

    /**
     * Serves ReverseApi when the state's result is a LatLng. Unlike reverseGeocodeMap, which only
     * draws on the map, this stores the place as payload and switches to SHOW_RESULT.
     */
    fun reverseGeocode(latLng: LatLng) {
        interactor?.let {
            view?.showProgress()
            addDisposable(it.getPlace(latLng)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<GeoInfoResponse> {
                        override fun accept(response: GeoInfoResponse) {
                            Timber.d("Api CategoryList Recieved")
                            // Only the first entry of result is kept. An empty result throws
                            // inside this success callback.
                            StateMachine.getInstance().currentState.payload = response.result[0]
                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            // Failures here are logged with Timber, while most other requests
                            // print them to standard output.
                            Timber.e("PlaceInfoPresenter  onReverse : %S ", e.localizedMessage)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }

    /**
     * Uploads photos without touching the StateMachine, so the screen state is the same before and
     * after. On success the server's message text is shown.
     */
    override fun submitPoi(requestUpsertOsmImage: OsmImageRequest) {
        interactor?.let {
            addDisposable(it.upsertOsmImage(requestUpsertOsmImage)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<ErrorMessage> {
                        override fun accept(response: ErrorMessage) {
                            Timber.d("Api CategoryList Recieved")
                            view?.showMessage(response.message.toString())
                        }

                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            // Only field errors and messages reach the user; a plain network
                            // failure is silent here. No loading indicator was shown, so none is
                            // hidden.
                            NetworkErrorHandler(e, object : NetworkErrorCallback() {
                                override fun onFailure() {
                                }

                                override fun onFieldError(error: String?) {
                                    super.onError(error)
                                    view?.showMessage(error.toString())
                                }

                                override fun onMessage(errorMessage: String?) {
                                    super.onMessage(errorMessage)
                                    if (errorMessage != null) {
                                        view?.showMessage(errorMessage)
                                    }
                                }
                            }
                            )
                        }
                    }))
        }
    }

    /**
     * Posts a comment the way submitPoi posts photos and also leaves the StateMachine alone.
     * Unlike submitPoi, a plain network failure here reaches hideProgress.
     */
    override fun insertComment(requestCommentInsert: PoiSubmission) {
        interactor?.let {
            addDisposable(it.insertComment(requestCommentInsert)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<ErrorMessage> {

                        override fun accept(response: ErrorMessage) {
                            Timber.d("Api CategoryList Recieved")
                            view?.showMessage(response.message.toString())
                        }

                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            NetworkErrorHandler(e, object : NetworkErrorCallback() {
                                override fun onFailure() {
                                    // hideProgress receives an empty string here rather than null.
                                    view?.hideProgress("")
                                }

                                override fun onError(error: String?) {
                                    super.onError(error)
                                    view?.showMessage(error.toString())
                                }

                                override fun onMessage(errorMessage: String?) {
                                    super.onMessage(errorMessage)
                                    if (errorMessage != null) {
                                        view?.showMessage(errorMessage)
                                    }
                                }
                            }
                            )
                        }
                    }))
        }
    }

    /**
     * Serves AroundHereApi, both when first requested and when hideAll replays it. latLng is the
     * coordinate of the PoiModel in beforeState.payload.
     */
    fun loadAroundHere(serviceAroundHereLocal: ServiceAroundHereLocal, latLng: LatLng) {
        interactor?.let {
            view?.showProgress()
            // latinName must be non-null, or the !! throws before any request is made. count is
            // sent as its decimal string.
            addDisposable(it.getAroundPlaces(latLng, serviceAroundHereLocal.latinName!!, serviceAroundHereLocal.count.toString())
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<PoiListResponse> {
                        override fun accept(poiListResponse: PoiListResponse) {
                            Timber.d("Api CategoryList Recieved")
                            // persianName becomes the state's extra, which onConfigChanged uses as
                            // the title and error text.
                            StateMachine.getInstance().currentState.extra = serviceAroundHereLocal.persianName
                            // The list is stored on the current state, where onConfigShown reads
                            // it in POI_LIST_STATE or POI_LIST_MAP_STATE.
                            StateMachine.getInstance().currentState.payload = poiListResponse

                            // In the list-on-map state the list is also stored on beforeState, so
                            // returning to the previous state shows the same list.
                            if (StateMachine.getInstance().currentState.state === ScreenState.POI_LIST_MAP_STATE)
                                StateMachine.getInstance().beforeState.payload = poiListResponse

                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }

    /**
     * Serves SuggestApi. Whether a last location fix exists decides which request is used, and the
     * stored query lets handleApiRequest or hideAll run the search again.
     */
    override fun onSearch(query: String) {
        Timber.d("PlaceInfoPresenter  getSuggestResult : %S ", query)
        val lastLocationAsString = getLastLocationAsString()
        interactor?.let {
            // The two branches below differ only in the request. Both success handlers store the
            // query as extra, which onConfigChanged shows as title and search text, and store the
            // response as payload.
            val request: Observable<SuggestionResponse>
            val onSuccess: Consumer<SuggestionResponse>
            val onError: Consumer<Throwable>

            // The query is stored as the state's result before the request, so a later SuggestApi
            // replay can rerun it even if this request fails.
            StateMachine.getInstance().currentState.result = query
            view?.showProgress()
            // TextUtils.isEmpty is true for both null and "". Without a last known fix the
            // suggestion request carries no location.
            if (TextUtils.isEmpty(lastLocationAsString)) {
                // With no fix, searchLocation receives the query alone.
                request = it.searchLocation(query).compose(schedulerProvider.applySchedulers())
                onSuccess = object : Consumer<SuggestionResponse> {
                    override fun accept(response: SuggestionResponse) {
                        StateMachine.getInstance().currentState.extra = query
                        StateMachine.getInstance().currentState.payload = response
                        StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                        view?.hideProgress(null)
                    }
                }
                onError = object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        println(e)
                        view?.hideProgress(e.localizedMessage)
                    }
                }
            } else {
                // lastLocationAsString has the form "lat,lon", for example "35.7,51.4", as built
                // by getLastLocationAsString.
                request = it.searchSuggestions(query, lastLocationAsString).compose(schedulerProvider.applySchedulers())
                onSuccess = object : Consumer<SuggestionResponse> {
                    override fun accept(response: SuggestionResponse) {
                        StateMachine.getInstance().currentState.extra = query
                        StateMachine.getInstance().currentState.payload = response
                        StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                        view?.hideProgress(null)
                    }
                }
                onError = object : Consumer<Throwable> {
                    override fun accept(e: Throwable) {
                        println(e)
                        view?.hideProgress(e.localizedMessage)
                    }
                }
            }

            // One subscription covers both branches, so it is kept for onStop whichever request
            // was chosen.
            addDisposable(request.subscribe(onSuccess, onError))
        }
    }

    /**
     * Searches for places matching free text inside bbox. It serves the two list operations when
     * their result is a String, and "poi" and true are fixed for every call.
     */
    fun getSuggestByCategoryWithQuery(query: String, bbox: String) {
        Timber.d("PlaceInfoPresenter  getSuggestResultByCategoryWithQuery : %S ", query)
        interactor?.let {
            view?.showProgress()
            addDisposable(it.searchPlaces(query, bbox, "poi", true)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<PoiListResponse> {
                        override fun accept(poiListResponse: PoiListResponse) {
                            Timber.d("Suggest Around Api CategoryList Recieved")
                            // Here beforeState is written before currentState; in loadAroundHere
                            // it is written after. Both writes happen before SHOW_RESULT, so the
                            // order makes no difference to what is shown.
                            if (StateMachine.getInstance().currentState.state === ScreenState.POI_LIST_MAP_STATE)
                                StateMachine.getInstance().beforeState.payload = poiListResponse

                            StateMachine.getInstance().currentState.payload = poiListResponse
                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }

    /**
     * Loads a place's photos for GalleryApi. All three arguments are strings, and handleApiRequest
     * always passes "0" for max and offset.
     */
    fun getOsmImages(osmid: String, max: String, offset: String) {
        interactor?.let {
            view?.showProgress()
            addDisposable(it.getPhotos(osmid, max, offset)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<AddressResponse> {
                        override fun accept(osmImageResponse: AddressResponse) {
                            Timber.d("Api AddressResponse Recieved")
                            // Kept on the gallery state. When PHOTO_VIEW_STATE follows,
                            // onConfigShown reads the same response back from beforeState.
                            StateMachine.getInstance().currentState.payload = osmImageResponse
                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }

    /**
     * Loads one place by id for the detail view. handleApiRequest calls it for the three detail
     * operations with the id as a decimal string, so 42 becomes "42".
     */
    override fun onSuggestSelected(PoiId: String, visibility: Boolean) {
        Timber.d("PlaceInfoPresenter  getPOIDetails : %s ", PoiId)
        interactor?.let {
            view?.showProgress()
            addDisposable(it.getPlaceById(PoiId)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<GeoInfoResponse> {
                        override fun accept(response: GeoInfoResponse) {
                            // showOnLoad is set before the state switch, so the POI_DETAIL branch
                            // of onConfigShown sees the caller's visibility.
                            showOnLoad = visibility
                            // As in reverseGeocode, only the first entry is kept, and an empty
                            // result throws inside this callback.
                            StateMachine.getInstance().currentState.payload = response.result[0]
                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }

    /**
     * After onStop, route search returns to its progress view and plain search is cleared. Other
     * states keep their current view.
     */
    override fun clearText() {
        onStop()
        if (StateMachine.getInstance().currentState.state === ScreenState.ROUTE_SEARCH_STATE)
            view?.setProgressVisible(true)
        else if (StateMachine.getInstance().currentState.state === ScreenState.SEARCH_STATE)
            view?.hideAll()
    }


    fun reverseGeocodeMap(latLng: LatLng) {
        interactor?.let {
            view?.showProgress()
            // The map point is shown at once without data, then shown again with the response.
            // After a network failure the handler shows it again with null data.
            view?.showPoiOnMap(null, latLng, false)
            addDisposable(it.getPlace(latLng)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<GeoInfoResponse> {
                        override fun accept(response: GeoInfoResponse) {
                            Timber.d("Api onReverseMap Recieved")
                            view?.showPoiOnMap(response, latLng, true)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            Timber.e("PlaceInfoPresenter  onReverseMap : %S ", e.localizedMessage)
                            // hideProgress gets the message for every error. Only a failure that
                            // NetworkErrorHandler reports through onFailure redraws the point,
                            // with null data and true.
                            view?.hideProgress(e.localizedMessage)
                            NetworkErrorHandler(e, object : NetworkErrorCallback() {
                                override fun onFailure() {
                                    view?.showPoiOnMap(null, latLng, true)
                                }
                            }
                            )

                        }
                    }))
        }
    }


    /**
     * Runs the API call named by the given operation, using the data kept in the current state
     */
    fun handleApiRequest(string: String) {

        // Only the Reverse, PoiDetailBySuggestApi and PoiDetailByIdApi branches assign id. Every
        // other branch returns before the final call, so id is always set when it is used.
        val id: Long

        // A LatLng result is reverse-geocoded directly. A PoiModel result falls through to a
        // detail lookup by its id. Any other result type leaves this operation doing nothing.
        if (string == ApiEndpoint.ReverseApi.name) {
            // ReverseApi needs a LatLng or PoiModel result. A PoiModel with id 42, for example,
            // ends in onSuggestSelected("42", showOnLoad), and showOnLoad is true there only if a
            // successful onSuggestSelected with visibility true came after the last config change.
            if (StateMachine.getInstance().currentState.result is LatLng) {
                reverseGeocode(StateMachine.getInstance().currentState.result as LatLng)
                return
            }
            if (StateMachine.getInstance().currentState.result !is PoiModel) {
                return
            }
            id = (StateMachine.getInstance().currentState.result as PoiModel).id
        } else if (string == ApiEndpoint.PoiDetailBySuggestApi.name) {
            // PoiDetailBySuggestApi needs a SuggestionModel result. A null or any other type makes
            // the cast throw.
            id = (StateMachine.getInstance().currentState.result as SuggestionModel).id
        } else if (string == ApiEndpoint.PoiDetailByIdApi.name) {
            // PoiDetailByIdApi needs a boxed Long. An Int such as 42 is not widened by the cast
            // and throws.
            id = StateMachine.getInstance().currentState.result as Long
        } else {
            val query: String
            val bbox: String
            // An Int result is a category id and goes to getPoiListByCategory, so result 12
            // becomes act "12". A String result is free text and reaches
            // getSuggestByCategoryWithQuery at the end of this block. Both need getBoundingBox()
            // to be non-null, or the !! throws.
            if (string == ApiEndpoint.PoiListByCategoryApiWithQuery.name) {
                if (StateMachine.getInstance().currentState.result is Int) {
                    query = (StateMachine.getInstance().currentState.result as Int).toString()
                    bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
                    getPoiListByCategory(query, bbox)
                    return
                } else {
                    query = StateMachine.getInstance().currentState.result as String
                }
                bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
            } else if (string == ApiEndpoint.PoiListByCategoryApiWithAct.name) {
                // PoiListByCategoryApiWithAct is handled exactly like
                // PoiListByCategoryApiWithQuery, so the two names lead to the same calls.
                if (StateMachine.getInstance().currentState.result is Int) {
                    query = (StateMachine.getInstance().currentState.result as Int).toString()
                    bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
                    getPoiListByCategory(query, bbox)
                    return
                } else {
                    query = StateMachine.getInstance().currentState.result as String
                }
                bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
            } else {
                // These operations start their own request or only switch state, and all of them
                // then reach the return at the end of this block.
                if (string == ApiEndpoint.CategoryApi.name)
                    loadAllCategories()
                else if (string == ApiEndpoint.CommentApi.name) {
                    // CommentApi needs the place id as a String result.
                    getUserComments(StateMachine.getInstance().currentState.result as String)
                } else if (string == ApiEndpoint.SuggestApi.name) {
                    // A non-empty String result starts a new suggest request. Without one, a
                    // SuggestionResponse already in payload is shown again. Otherwise route search
                    // gets its progress view and plain search is cleared.
                    if (StateMachine.getInstance().currentState.result != null && StateMachine.getInstance().currentState.result is String && StateMachine.getInstance().currentState.result as String != "") {
                        if (StateMachine.getInstance().currentState.state === ScreenState.ROUTE_SEARCH_STATE)
                            view?.showRouteSearchTitle(StateMachine.getInstance().currentState.result as String, false)
                        else
                            view?.showTitle(StateMachine.getInstance().currentState.result as String, false)
                        // Call API
                        onSearch(StateMachine.getInstance().currentState.result as String)
                    } else if (StateMachine.getInstance().currentState.payload != null && StateMachine.getInstance().currentState.payload is SuggestionResponse) {
                        // No new request is made. SHOW_RESULT lets onConfigShown redraw the
                        // suggestions already held in payload.
                        StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                    } else if (StateMachine.getInstance().currentState.state === ScreenState.ROUTE_SEARCH_STATE)
                        view?.setProgressVisible(true)
                    else
                        view?.hideAll()

                } else if (string == ApiEndpoint.AroundHereApi.name) {
                    val aroundStateName = StateMachine.getInstance().currentState.result as ServiceAroundHereLocal
                    // The around-here search is centred on the place whose PoiModel sits in
                    // beforeState.payload. Any other payload type makes the cast throw.
                    val poiModel = StateMachine.getInstance().beforeState.payload as PoiModel
                    loadAroundHere(aroundStateName, LatLng(poiModel.coordinate.lat, poiModel.coordinate.lon))

                } else if (string == ApiEndpoint.GalleryApi.name) {
                    // Gallery requests always pass "0" for both max and offset.
                    getOsmImages(StateMachine.getInstance().currentState.result as String, "0", "0")

                } else if (string == ApiEndpoint.AroundApi.name) {
                    // AroundApi loads the category list through getCategories, not through
                    // loadAllCategories.
                    getCategories()

                } else if (string == ApiEndpoint.RouteApi.name) {
                    // RouteApi makes no request here. The ROUTE_STATE branch of onConfigShown
                    // builds the view from result and payload.
                    StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                } else if (string == ApiEndpoint.ReverseMapApi.name) {
                    // getMapCenter must be non-null, or the !! throws before any request is made.
                    reverseGeocodeMap(PlaceInfoFragment.getInstance().getMapCenter()!!)
                } else if (string == "") {
                    // An empty operation name also just switches to SHOW_RESULT.
                    StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                }
                // Every name handled in this inner block returns here, including names that match
                // no check. Only the two list operations with a String result go on to the call
                // below.
                return
            }
            getSuggestByCategoryWithQuery(query, bbox)
            return
        }

        // The id is sent as its decimal string, together with the current showOnLoad value.
        onSuggestSelected(id.toString(), showOnLoad)
    }


    /**
     * Lists places of category act inside bbox. It serves the two list operations when their
     * result is an Int and is called from handleApiRequest and from hideAll replays; "poi" and
     * true are fixed for every call.
     */
    fun getPoiListByCategory(act: String, bbox: String) {
        Timber.d("JANEDOE => CALL => " + System.currentTimeMillis())
        Timber.d("PlaceInfoPresenter  getSuggestResultByCategoryWithQuery : %S ", act)
        interactor?.let {
            view?.showProgress()
            addDisposable(it.searchAround(act, bbox, "poi", true)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<PoiListResponse> {
                        override fun accept(poiListResponse: PoiListResponse) {
                            // Logs the receive time and the state the response lands in, which can
                            // differ from the state the request was made in.
                            Timber.d("JANEDOE => RECIVE => " + System.currentTimeMillis())
                            Timber.d("JANEDOE => STATE => " + StateMachine.getInstance().currentState.state.name)
                            Timber.d("Suggest Around Api Result Recieved")
                            StateMachine.getInstance().currentState.payload = poiListResponse

                            // For enum constants such as this state, == and === give the same
                            // answer.
                            if (StateMachine.getInstance().currentState.state == ScreenState.POI_LIST_MAP_STATE)
                                StateMachine.getInstance().beforeState.payload = poiListResponse

                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                            // hideProgress first gets the error message. On a network failure it
                            // is called again with null once the empty list is stored.
                            NetworkErrorHandler(e, object : NetworkErrorCallback() {
                                // On a network failure both states get an empty list and
                                // SHOW_RESULT still fires, then the fragment's results are
                                // cleared.
                                override fun onFailure() {
                                    StateMachine.getInstance().currentState.payload = PoiListResponse()
                                    if (StateMachine.getInstance().currentState.state === ScreenState.POI_LIST_MAP_STATE)
                                        StateMachine.getInstance().beforeState.payload = PoiListResponse()
                                    StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                                    view?.hideProgress(null)
                                    PlaceInfoFragment.getInstance().clearAdapterView()
                                }
                            }
                            )

                        }
                    }))
        }
    }

    override fun onStop() {
        // Pooled connections are closed first, then dispose() is called on every handle this presenter
        // kept.
        ConnectionPoolCleaner.INSTANCE.closeConnections()
        // RxJava's dispose does nothing on a handle that is already disposed, so a repeated onStop
        // only affects handles added since the last one.
        for (disposable in disposables)
            disposable.dispose()
    }

    /**
     * Loads the comments of the place with the given id, for CommentApi. The COMMENT_STATE branch
     * of onConfigShown reads the stored response.
     */
    fun getUserComments(osmid: String) {
        interactor?.let {
            view?.showProgress()
            addDisposable(it.getComments(osmid)
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<CommentListResponse> {
                        override fun accept(commentListResponse: CommentListResponse) {
                            Timber.d("Api CategoryList Recieved")
                            StateMachine.getInstance().currentState.payload = commentListResponse
                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }

    /**
     * On the route search map, the map centre is always reverse-geocoded again, whatever the
     * previous operation was. Otherwise the operation recorded on beforeState is replayed with
     * beforeState's data.
     */
    override fun hideAll() {
        if (StateMachine.getInstance().currentState.state === ScreenState.ROUTE_SEARCH_MAP_STATE) {
            reverseGeocodeMap(PlaceInfoFragment.getInstance().getMapCenter()!!)
            return
        }

        // beforeState.tag is compared with ApiEndpoint names. A tag matching none of these replays
        // nothing and leaves pending requests running.
        when (StateMachine.getInstance().beforeState.tag) {
            ApiEndpoint.PoiListByCategoryApiWithQuery.name -> {
                // onStop runs before each replay, so requests still pending from this presenter
                // are reached by dispose() first.
                onStop()
                // Makes the same choice as handleApiRequest, but on beforeState.result: an Int
                // becomes a category id string, and anything else must be a String query.
                if (StateMachine.getInstance().beforeState.result is Int) {
                    val queryId = (StateMachine.getInstance().beforeState.result as Int).toString()
                    val bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
                    getPoiListByCategory(queryId, bbox
                    )
                } else {
                    val query = StateMachine.getInstance().beforeState.result as String
                    val bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
                    getSuggestByCategoryWithQuery(query, bbox)
                }
            }
            // Identical to the branch above, for the WithAct name.
            ApiEndpoint.PoiListByCategoryApiWithAct.name -> {
                onStop()
                if (StateMachine.getInstance().beforeState.result is Int) {
                    val queryId = (StateMachine.getInstance().beforeState.result as Int).toString()
                    val bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
                    getPoiListByCategory(queryId, bbox
                    )
                } else {
                    val query = StateMachine.getInstance().beforeState.result as String
                    val bbox = PlaceInfoFragment.getInstance().getBoundingBox()!!
                    getSuggestByCategoryWithQuery(query, bbox)
                }
            }
            ApiEndpoint.SuggestApi.name -> {
                // For SuggestApi the result must be a String or null; any other type makes the
                // cast throw. An empty or null query replays nothing and leaves pending requests
                // untouched.
                if (StateMachine.getInstance().beforeState.result != null && StateMachine.getInstance().beforeState.result as String != "") {
                    onStop()
                    // Unlike handleApiRequest, this always sets the title with showTitle, even in
                    // route search.
                    view?.showTitle(StateMachine.getInstance().beforeState.result as String, false)
                    onSearch(StateMachine.getInstance().beforeState.result as String)
                }
            }
            ApiEndpoint.AroundHereApi.name -> {
                onStop()
                // This branch takes the service from currentState.result but the place from
                // beforeState.payload, which must be a PoiModel.
                val aroundStateName = StateMachine.getInstance().currentState.result as ServiceAroundHereLocal
                val poiModel = StateMachine.getInstance().beforeState.payload as PoiModel
                loadAroundHere(aroundStateName, LatLng(poiModel.coordinate.lat, poiModel.coordinate.lon))
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun getLastLocationAsString(): String {
        // lastLocation may be null. The return below turns that into an empty string, which sends
        // onSearch to the plain location search.
        val locationEngine = CustomLocationEngine.getInstance()
        val location: Location? = locationEngine.lastLocation
        // Formats the last fix as "lat,lon", e.g. 35.7 and 51.4 give "35.7,51.4", or returns ""
        // when there is no fix. The MissingPermission lint check is suppressed, so this method
        // performs no permission check.
        return if (location != null) location.latitude.toString() + "," + location.longitude.toString() else ""
    }


    /**
     * Used for AroundApi. It calls getAllCategories, while loadAllCategories, used for
     * CategoryApi, calls getCategories.
     */
    fun getCategories() {
        interactor?.let {
            view?.showProgress()
            addDisposable(it.getAllCategories()
                    .compose(schedulerProvider.applySchedulers())
                    .subscribe(object : Consumer<List<PoiCategory>> {
                        override fun accept(categoryList: List<PoiCategory>) {
                            Timber.d("Api CategoryList Recieved")
                            // Stored on whichever state is current. The AROUND_STATE branch of
                            // onConfigShown reads it back as a category list.
                            StateMachine.getInstance().currentState.payload = categoryList
                            StateMachine.getInstance().setInternalState(FragmentOperation.SHOW_RESULT)
                            view?.hideProgress(null)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(e: Throwable) {
                            println(e)
                            view?.hideProgress(e.localizedMessage)
                        }
                    }))
        }
    }


}
