/*
 * Binds one POI into widgets owned by the map screen: the title pager, the detail RecyclerView,
 * the image banner, and the search and app bars. bind() runs setupPoiData, setupBanner and
 * setupRecycler in that order. setupPoiData rebuilds the shared poiList and selectedIndex from the
 * navigation state machine before the pager adapter reads them, and its page listener later
 * indexes that same list. Two delayed tasks run after bind returns and read the fields as they are
 * at that moment: 500 ms for the map marker and camera, and 1000 ms for the banner adapter.
 * sharePoi only reads poi.
 */
package ir.norsaria.app.place_info.view.detail.poi

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.velnenex.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike
import com.velnenex.custombottomsheetbehavior.MergedAppBarLayoutBehavior
import com.mapbox.mapboxsdk.geometry.LatLng
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ActionType
import com.norsaria.internalcomponent.navigation.types.ScreenState
import com.norsaria.internalcomponent.searchbar.MySearchBarView

import ir.norsaria.app.R
import ir.norsaria.app.map.interactor.MapInteractor
import ir.norsaria.app.map.presenter.MapPresenter
import ir.norsaria.app.map.view.MapView2
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository
import ir.norsaria.app.place_info.view.PlaceInfoFragment
import ir.norsaria.app.place_info.view.PlaceInfoView
import ir.norsaria.app.place_info.view.adapter.PlaceInfoAdapter
import ir.norsaria.app.place_info.view.pager.ReversePagerAdapter
import ir.norsaria.app.place_info.view.gallery.ImageSliderAdapter
import ir.norsaria.app.place_info.view.widget.WidgetCustomeViewPager
import ir.norsaria.app.poi.category.PoiListResponse
import ir.norsaria.app.address.DetailDataModel
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.type.ViewType
import ir.norsaria.app.util.ui.MapViewUtils
import ss.com.bannerslider.event.OnSlideChangeListener
import timber.log.Timber

/**
 * Fills shared map-screen widgets with one POI. poiList is owned by the caller and is emptied and
 * refilled on every bind.
 */
class RoadDetailView(private val context: Context,
                    private val poiList: ArrayList<PoiModel>,
                    private var poi: PoiModel,
                    private val recyclerView: RecyclerView,
                    private var pagerDisabled: Boolean,
                    private val titlePager: WidgetCustomeViewPager,
                    private var bottomSheet: BottomSheetBehaviorGoogleMapsLike<*>?,
                    private val presenterMap: MapPresenter<MapView2, MapInteractor>,
                    private val presenter: PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository>,
                    private val routeButton: RelativeLayout,
                    private var selectedIndex: Int,
                    private val appBarBehavior: MergedAppBarLayoutBehavior,
                    private val searchBar: MySearchBarView,
                    private val bannerSlider: ss.com.bannerslider.Slider,
                    private val photoLayout: LinearLayout,
                    private val shadowIndicator: LinearLayout) {

    /**
     * Set only by findVerboseAddressView(); reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var verboseAddressView: TextView

    /**
     * Resolves the address text view from the title pager's current children; setupPoiData calls
     * it last, after the pager adapter has been replaced.
     */
    fun findVerboseAddressView() {
        verboseAddressView = titlePager.findViewById(R.id.pager_reverse_tv_verbose_address)
    }

    /**
     * The route button is hidden and the title pager shown on every bind, whether or not the pager
     * is disabled.
     */
    fun bind() {
        MapViewUtils.hideView(routeButton)
        MapViewUtils.showView(titlePager)
        setupPoiData()
        setupBanner()
        setupRecycler()
    }

    private fun setupPoiData() {
        // Cleared first so the pager pages match the current POI list rather than the previous
        // one.
        poiList.clear()
        // Coming from the POI list, the pager shows the whole result list and opens on the tapped
        // POI. Otherwise it holds just this POI.
        if (StateMachine.getInstance().beforeState.state == ScreenState.POI_LIST_STATE) {
            val pd = StateMachine.getInstance().beforeState.payload
            // The payload of that state must be a PoiListResponse, or this cast throws
            // ClassCastException.
            val ml = (pd as PoiListResponse).result
            // The whole result list goes into poiList, so the pager shows one page per result.
            poiList.addAll(ml)
            // If no entry has this POI's id, selectedIndex keeps the value passed to the
            // constructor.
            for (f in ml) {
                if (poi.id == f.id) {
                    // indexOf gives the position of the first entry equal to f. For example, if
                    // the tapped POI's id matches the third result, selectedIndex becomes 2.
                    selectedIndex = ml.indexOf(f)
                }
            }
        } else {
            poiList.add(poi)
        }
        poi.addressInfo?.let { addressInfo ->
            val arr = addressInfo.verboseLocalAddress.orEmpty().split("،")
            // The verbose address is split on the Arabic comma, and the last piece becomes the
            // title; for example "a، b" gives " b". With no separator the whole address is used,
            // and a null verbose address gives an empty title.
            searchBar.setTvTitle(arr[arr.size - 1])
            appBarBehavior.setToolbarTitle(arr[arr.size - 1])

        }

        // When the pager is disabled, its old adapter and listener stay as they are.
        if (!pagerDisabled) {
            // Listeners from an earlier bind are removed, so only the one added below reacts to
            // page changes.
            titlePager.clearOnPageChangeListeners()
            titlePager.adapter?.notifyDataSetChanged()
            val adapter = ReversePagerAdapter(context, poiList, object : ReversePagerAdapter.AddressCallback {
                override fun onFullAddressClick() {
                    // switch the bottom sheet between its states
                    val state: Int? = bottomSheet?.state ?: return
                    // State 3 becomes 4 and state 5 becomes 3. Any other state is left as it is,
                    // and a null bottomSheet returns at once.
                    if (state == 3) {

                        bottomSheet?.setState(4)
                    } else if (state == 5) {
                        bottomSheet?.setState(3)
                    }
                }
            })
            // The adapter must be set before currentItem so that selectedIndex refers to the new
            // pages.
            titlePager.adapter = adapter
            titlePager.currentItem = selectedIndex
            MapViewUtils.showView(titlePager)
            // The listener is added after currentItem is set, so the initial selection does not
            // call onSuggestSelected; only later page changes do.
            titlePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // position indexes poiList, so the list must still match the adapter's pages.
                    // Swiping zooms to 14, while the delayed centering below uses 15.
                    presenter.onSuggestSelected(poiList[position].id.toString(), true)
                    presenterMap.animateCameraToZoom(LatLng(poiList[position].coordinate.lat, poiList[position].coordinate.lon), 14f)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }


        // Runs 500 ms later and reads poi at that moment. When the previous state is not NORMAL,
        // the map is cleared down to this POI's single marker.
        Handler().postDelayed({
            // A null previous state skips both the marker reset and the camera move.
            if (StateMachine.getInstance().beforeState != null) {
                Timber.d("Poi Detail Called")

                if (StateMachine.getInstance().beforeState.state != ScreenState.NORMAL) {
                    presenterMap.clearMap()
                    presenterMap.showMarkerWithTitle(LatLng(poi.coordinate.lat, poi.coordinate.lon), poi.icon)
                }
                // Whenever a previous state exists, the camera moves to the POI at zoom 15,
                // whether or not the marker was reset.
                presenterMap.animateCameraToZoom(LatLng(poi.coordinate.lat, poi.coordinate.lon), 15f)
            }

        }, 500)

        // Runs even when the pager is disabled, in which case the view is found among the pages of
        // the old adapter.
        findVerboseAddressView()
    }

    private fun setupRecycler() {
        // A new list and PlaceInfoAdapter are built on every bind, replacing whatever the
        // RecyclerView showed before.
        val list = ArrayList<DetailDataModel>()
        // Rows appear in this order: driving mode, share, country parts, then services around here
        // only when they are present.
        list.add(DetailDataModel(ViewType.DRIVING_MODE_TYPE, poi))
        list.add(DetailDataModel(ViewType.SHARE_TYPE, poi))
        // Without addressInfo there is no country parts row, as setupPoiData skips a null one.
        if (poi.addressInfo != null)
            list.add(DetailDataModel(ViewType.COUNTRYPARTS_TYPE, poi.addressInfo!!))

        val servicesAroundHere = poi.servicesAroundHere
                if (servicesAroundHere != null) {
                    list.add(DetailDataModel(ViewType.SERVICEAROUNDHERE_TYPE, servicesAroundHere))
                }


        val adapter = PlaceInfoAdapter(context)
        recyclerView.adapter = adapter
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
    }

    private fun setupBanner() {

        // The listener reads poi when a slide changes, so it follows the POI of the latest bind.
        bannerSlider.setSlideChangeListener(object : OnSlideChangeListener {
            override fun onSlideChange(position: Int) {
                // photoLayout is visible only on the last slide (at most five are shown).
                if (bannerSlider.selectedSlidePosition == (minOf(poi.images.size, 5) - 1)) {
                    MapViewUtils.showView(photoLayout)
                } else {
                    MapViewUtils.hideView(photoLayout)
                }
            }
        })

        // The icon and the text both open the gallery with the same id and name.
        photoLayout.findViewById<ImageView>(R.id.iv_more_photo).setOnClickListener {
            StateMachine.getInstance().performAction(ActionType.Gallery, poi.id.toString(), poi.name)
        }
        photoLayout.findViewById<TextView>(R.id.tv_more_photo).setOnClickListener {
            StateMachine.getInstance().performAction(ActionType.Gallery, poi.id.toString(), poi.name)
        }
        if (poi.images.size > 0) {
            val urlList = ArrayList<String>()

            // At most five slides, indices 0 to 4. For example, 8 images give 5 URLs.
            for ((i, s) in poi.images.withIndex()) {
                if (i == 5) {
                    break
                } else {
                    urlList.add("https://maps.example/" + s)
                    Timber.d("ROBIN  https://maps.example/" + s)

                }
            }
            MapViewUtils.showView(bannerSlider)
            // This background is all the slider shows until the adapter is attached 1000 ms later.
            bannerSlider.setBackgroundResource(R.drawable.place_holder_pic)
            bannerSlider.showIndicators()
            MapViewUtils.showView(shadowIndicator)
            val bannerAdapter = ImageSliderAdapter(urlList)
            // Both branches attach the adapter after 1000 ms and start on slide 0.
            bannerSlider.postDelayed({
                // The delayed block captures this bind's bannerAdapter, so a second bind within
                // 1000 ms leads to two adapter swaps, and the later one wins.
                bannerSlider.setAdapter(bannerAdapter)
                bannerSlider.setSelectedSlide(0)
            }, 1000)
        } else {
            // With no images, one entry keeps the slider showing a single slide over the
            // placeholder, with the shadow indicator hidden.
            val urlList = ArrayList<String>()
            urlList.add("")
            MapViewUtils.showView(bannerSlider)
            bannerSlider.setBackgroundResource(R.drawable.slide_placeholder)
            bannerSlider.hideIndicators()
            MapViewUtils.hideView(shadowIndicator)
            val bannerAdapter = ImageSliderAdapter(urlList)
            bannerSlider.postDelayed({
                bannerSlider.setAdapter(bannerAdapter)
                bannerSlider.setSelectedSlide(0)
            }, 1000)
        }

    }

    fun sharePoi() {
        // For example, lat 35.7, lng 51.4, id 12 and name X give
        // "...?ll=35.7,51.4&type=ROAD&id=12&text=X".
        val link = "https://maps.example/map/#/?ll=" + poi.coordinate.lat + "," + poi.coordinate.lon + "&type=ROAD&id=" + poi.id + "&text=" + poi.name
        // The link goes in EXTRA_TEXT of a plain-text ACTION_SEND, so receiving apps get it as
        // text only.
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.putExtra(Intent.EXTRA_TEXT, link)
        // createChooser makes the user pick a sharing app every time.
        context.startActivity(Intent.createChooser(i, context.resources.getString(R.string.share_using)))
    }


}
