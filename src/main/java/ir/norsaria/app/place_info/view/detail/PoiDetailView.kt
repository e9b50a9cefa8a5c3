/*
 * Fills a place-detail screen for one point of interest and then reacts to later calls from the
 * caller. display() hides the route button, fills the title pager and starts the camera move,
 * builds the photo slider, and loads the row list into the shared RecyclerView. The RecyclerView
 * is reused for several contents: the detail rows, a user-comment list, a paged gallery grid and a
 * snapping photo viewer. Each of these sets its own adapter and, where needed, its own layout
 * manager. The comment dialog stores the chosen rating, text and an optional encoded image in a
 * PoiSubmission and posts it on App.bus. The image is read through UiUtils, and dismissDialog()
 * clears it.
 */
package ir.norsaria.app.place_info.view.detail

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.PagerSnapHelper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.velnenex.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike
import com.velnenex.custombottomsheetbehavior.MergedAppBarLayoutBehavior
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.geometry.LatLng
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ActionType
import com.norsaria.internalcomponent.navigation.types.ScreenState
import com.norsaria.internalcomponent.searchbar.MySearchBarView
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.willy.ratingbar.ScaleRatingBar

import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.map.interactor.MapInteractor
import ir.norsaria.app.map.presenter.MapPresenter
import ir.norsaria.app.map.view.MapView2
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.presenter.PlaceInfoPresenter
import ir.norsaria.app.place_info.interactor.PlaceInfoRepository
import ir.norsaria.app.place_info.view.PlaceInfoFragment
import ir.norsaria.app.place_info.view.PlaceInfoView
import ir.norsaria.app.place_info.view.adapter.PlaceInfoAdapter
import ir.norsaria.app.place_info.view.gallery.GalleryAdapter
import ir.norsaria.app.place_info.view.gallery.ImageSliderAdapter
import ir.norsaria.app.place_info.view.gallery.PhotoAdapter
import ir.norsaria.app.place_info.view.pager.PoiDetailsPagerAdapter
import ir.norsaria.app.place_info.view.callback.ActionListener
import ir.norsaria.app.place_info.view.widget.WidgetCustomeViewPager
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.poi.category.PoiListResponse
import ir.norsaria.app.poi.comment.CommentListResponse
import ir.norsaria.app.poi.comment.RateSummary
import ir.norsaria.app.poi.comment.RateSummaryResult
import ir.norsaria.app.search.AddressResponse
import ir.norsaria.app.address.DetailDataModel
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.poi.submit.PoiImage
import ir.norsaria.app.poi.submit.PoiSubmission
import ir.norsaria.app.type.ViewType
import ir.norsaria.app.util.UiUtils
import ir.norsaria.app.util.ui.MapViewUtils

import ss.com.bannerslider.Slider
import ss.com.bannerslider.event.OnSlideChangeListener
import timber.log.Timber

/**
 * All views come from the enclosing screen and are only changed here, never created. poiList is
 * cleared and refilled in place, so the caller's list and the pager adapter see the same contents.
 * currentPosition is the starting pager page, and populateViews() may overwrite it.
 */
class PoiDetailView(
    private val mContext: Context,
    private val poiList: ArrayList<PoiModel>,
    private val poi: PoiModel,
    private val recycler_view: RecyclerView,
    private val pagerEnabled: Boolean,
    private val title_pager: WidgetCustomeViewPager,
    private val bottomSheet: BottomSheetBehaviorGoogleMapsLike<*>?,
    private val presenterMap: MapPresenter<MapView2, MapInteractor>,
    private val presenter: PlaceInfoPresenter<PlaceInfoView, PlaceInfoRepository>,
    private val Route_button: RelativeLayout,
    private var currentPosition: Int,
    private val mergedAppBarLayoutBehavior: MergedAppBarLayoutBehavior,
    private val search_bar: MySearchBarView,
    private val parallax: Slider,
    private val vMorePhoto: LinearLayout,
    private val shadowParallaxIndcator: LinearLayout
) {
    /**
     * Bound by bindTitleViews() at the end of populateViews(), so display() must run before
     * updateTitle() can reach these fields.
     */
    private lateinit var tpTvNamePoi: TextView
    private lateinit var tpRlHoverViewImage: RelativeLayout
    private lateinit var imageCountView: TextView
    /**
     * Rebuilt on each successful send in the comment dialog, then posted on the bus.
     */
    private lateinit var requestCommentInsert: PoiSubmission
    private var titleLength: Int = 0
    /**
     * Replaced by a fresh Dialog on every showCommentDialog() call. Until the first call,
     * getDialog() and dismissDialog() act on this unshown instance.
     */
    private var dialog = Dialog(mContext, R.style.AppTheme)
    /**
     * Set only by showCommentDialog(). Calling setUploadBitmap() before any dialog was shown
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var ivUploadPic: ImageView

    /**
     * Looks the title views up inside the pager, so it only finds them after the pager adapter has
     * built its pages.
     */
    private fun bindTitleViews() {
        tpTvNamePoi = title_pager.findViewById(R.id.pager_details_tv_name)
        tpRlHoverViewImage = title_pager.findViewById(R.id.rl_detauls_hoverView)
        imageCountView = title_pager.findViewById(R.id.pager_detail_tv_count_imege)
    }

    /**
     * Decides which places the title pager pages through, wires paging to the map, and schedules
     * the camera move to this place.
     */
    private fun populateViews() {
        poiList.clear()
        // Unless the previous screen was a place list or a place-list map, the pager holds this
        // single place. Otherwise it holds the whole list from that screen's payload.
        if (StateMachine.getInstance().beforeState.state != ScreenState.POI_LIST_STATE && StateMachine.getInstance().beforeState.state != ScreenState.POI_LIST_MAP_STATE) {

            poiList.add(
                poi
            )
        } else {
            (StateMachine.getInstance().beforeState.payload as PoiListResponse).result.apply {
                poiList.addAll(this)

                for (item in this) {
                    if (poi.id == item.id) {
                        currentPosition = this.indexOf(item)
                    }

                }
            }
        }
        mergedAppBarLayoutBehavior.setToolbarTitle(poi.name)
        search_bar.setTvTitle(poi.name)
        // The pager adapter and page listener are replaced only when pagerEnabled is false.
        // Clearing the old listeners first keeps a repeated call from stacking camera moves.
        if (!pagerEnabled) {
            title_pager.clearOnPageChangeListeners()
            title_pager.adapter?.notifyDataSetChanged()
            title_pager.adapter = PoiDetailsPagerAdapter(mContext, poiList, poi.imageCount, object :
                ActionListener {
                override fun onAction() {
                    // toggles the bottom sheet between its states
                    when (bottomSheet?.state) {
                        // Maps state 5 to 3 and state 3 to 4. Any other state, or a null
                        // bottomSheet, is left as it is.
                        5 -> bottomSheet?.setState(3)
                        3 -> bottomSheet?.setState(4)
                    }
                }
            })
            // Must follow the adapter assignment, because the page index is checked against the
            // new adapter's count.
            title_pager.currentItem = currentPosition
            MapViewUtils.showView(title_pager)
            title_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                // Each page change moves the camera to zoom 16 on that place and shows its marker
                // with its icon. After 800 ms it asks the presenter to load that place's details,
                // passing true. The position indexes poiList, which is the list the adapter was
                // given.
                override fun onPageSelected(position: Int) {

                    presenterMap.animateCameraToZoom(
                        LatLng(
                            poiList[position].coordinate.lat,
                            poiList[position].coordinate.lon
                        ), 16.0f
                    )
                    presenterMap.showMarkerWithTitle(
                        LatLng(
                            poiList[position].coordinate.lat,
                            poiList[position].coordinate.lon
                        ),
                        poiList[position].icon
                    )


                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            presenter.onSuggestSelected(poiList[position].id.toString(), true)

                        }
                    }, 800)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
        // After 500 ms the camera zooms to 16 on this place. This runs whether or not the pager
        // was rebuilt.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                Timber.d("Poi Detail Called")
                StateMachine.getInstance().beforeState.state
                presenterMap.animateCameraToZoom(
                    LatLng(
                        poi.coordinate.lat,
                        poi.coordinate.lon
                    ), 16.0f
                )
            }
        }, 500)

        bindTitleViews()
    }

    /**
     * Builds the detail rows in display order. The driving and share rows come first. Then come
     * address, contact and description, each only when present. Then the page-management row with
     * an empty string as its data, the image row when images is non-null, the rating and comment
     * rows, and the services-around row last.
     */
    private fun setupInfoList() {
        val dataList = ArrayList<DetailDataModel>()
        DetailDataModel(ViewType.DRIVING_MODE_TYPE, poi).apply {
            dataList.add(this)
        }
        DetailDataModel(ViewType.SHARE_TYPE, poi).apply {
            dataList.add(this)
        }
        // osmAddress is preferred. address is used only when osmAddress is null, and both go in
        // the same OSM_ADDRESS_TYPE row.
        poi.osmAddress?.let {
            DetailDataModel(ViewType.OSM_ADDRESS_TYPE, poi.osmAddress).apply {
                dataList.add(this)
            }
        } ?: poi.address?.let {
            DetailDataModel(ViewType.OSM_ADDRESS_TYPE, poi.address).apply {
                dataList.add(this)
            }
        }
        poi.contactInfo?.let {
            DetailDataModel(ViewType.CONTACT_INFO_TYPE, poi.contactInfo).apply {
                dataList.add(this)
            }
        }
        poi.description?.let {
            DetailDataModel(ViewType.DESCRIPTION_TYP, poi.description).apply {
                dataList.add(this)
            }
        }

        DetailDataModel(ViewType.PAGE_MANAGMENT_TYPE, "").apply {
            dataList.add(this)
        }
        poi.images?.let {
            DetailDataModel(ViewType.UPSERT_IMAGES_TYPE, poi).apply {
                dataList.add(this)
            }
        }
        // For any activityCode other than 3, the rating summary row and the comment-entry row are
        // added. A place with no userData gets an all-zero RateSummary with an empty list, so the
        // row still has data to bind.
        if (poi.activityCode != 3) {
            DetailDataModel(
                ViewType.USERDATA_TYPE,
                poi?.userData
                    ?: RateSummary(
                        0, 0, 0, 0F, 0.0, 0.0, 0.0, 0.0, 0.0, ArrayList()
                    )
            ).apply {
                dataList.add(this)
            }
            DetailDataModel(ViewType.UPSERTCOMMENT_TYPE, poi).apply {
                dataList.add(this)
            }
        }

        poi.servicesAroundHere?.let {
            DetailDataModel(ViewType.SERVICEAROUNDHERE_TYPE, it).apply {
                dataList.add(this)
            }
        }

        // A new adapter on each call drops any gallery, photo or comment adapter that was on the
        // shared RecyclerView.
        val placeInfoAdapter = PlaceInfoAdapter(mContext)

        recycler_view.setAdapter(placeInfoAdapter)
        placeInfoAdapter.apply {
            setItems(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Sets up the header slider. It shows at most five photo slides, shows a "more photos" control
     * on the last slide when the server reports more images than were sent, and shows a
     * placeholder when there are none.
     */
    private fun setupSlider() {

        parallax.setSlideChangeListener(object : OnSlideChangeListener {
            override fun onSlideChange(position: Int) {

                // Example: with 8 images listed and an imageCount of 12, minOf(8, 5) - 1 = 4, so
                // the control shows on slide 4 because 12 > 8. With 3 images and an imageCount of
                // 3 it never shows.
                if (parallax.selectedSlidePosition == minOf(poi.images.size, 5) - 1 && poi.imageCount > poi.images.size) {
                    MapViewUtils.showView(vMorePhoto)
                } else {
                    MapViewUtils.hideView(vMorePhoto)
                }
            }
        })

        // Both the icon and the label open the gallery state with this place's id and name.
        vMorePhoto.findViewById<ImageView>(R.id.iv_more_photo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                StateMachine.getInstance().performAction(
                    ActionType.Gallery,
                    poi.id.toString(),
                    poi.name
                )
            }
        })

        vMorePhoto.findViewById<TextView>(R.id.tv_more_photo).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                StateMachine.getInstance().performAction(
                    ActionType.Gallery,
                    poi.id.toString(),
                    poi.name
                )
            }
        })

        when {
            // A single image hides the indicator with hideIndicators(); several images use
            // showIndicators() and show it.
            poi.images.size == 1 -> {
                val slideList = ArrayList<String>()
                slideList.add("https://places.example/" + poi.images[0])
                MapViewUtils.showView(parallax)
                parallax.setBackgroundResource(R.drawable.place_holder_pic)
                parallax.hideIndicators()
                MapViewUtils.hideView(shadowParallaxIndcator)

                val adapter = ImageSliderAdapter(slideList)
                // The adapter is set 1000 ms later and slide 0 is selected. Until then the
                // placeholder background shows.
                parallax.postDelayed(object : Runnable {
                    override fun run() {
                        parallax.setAdapter(adapter)
                        parallax.setSelectedSlide(0)
                    }
                }, 1000)
            }

            poi.images.size > 0 -> {
                var i = 0
                val slideList = ArrayList<String>()
                for (item in poi.images) {
                    // Stops after five entries. For example, 8 images give slides 0 to 4, which
                    // matches the minOf(..., 5) check in the slide listener.
                    if (i == 5) {
                        break
                    }
                    slideList.add("https://places.example/" + item)
                    i++
                }
                MapViewUtils.showView(parallax)
                parallax.setBackgroundResource(R.drawable.place_holder_pic)
                parallax.showIndicators()
                MapViewUtils.showView(shadowParallaxIndcator)

                val adapter = ImageSliderAdapter(slideList)
                parallax.postDelayed(object : Runnable {
                    override fun run() {
                        parallax.setAdapter(adapter)
                        parallax.setSelectedSlide(0)
                    }
                }, 1000)
            }

            else -> {
                // With no images, a single empty-path slide is set at once, with no delay, over
                // the slide placeholder background.
                val slideList = ArrayList<String>()
                slideList.add("")

                MapViewUtils.showView(parallax)
                parallax.hideIndicators()
                MapViewUtils.hideView(shadowParallaxIndcator)
                parallax.setBackgroundResource(R.drawable.slide_placeholder)

                val adapter = ImageSliderAdapter(slideList)
                parallax.setAdapter(adapter)
                parallax.setSelectedSlide(0)
            }
        }
    }

    /**
     * The order matters. populateViews() binds the title views and fixes the pager contents before
     * the slider and the row list are built.
     */
    fun display() {
        MapViewUtils.hideView(Route_button)
        MapViewUtils.showView(title_pager)
        populateViews()
        setupSlider()
        setupInfoList()
    }

    fun setUploadBitmap(bitmap: Bitmap) {
        ivUploadPic.setImageBitmap(bitmap)
    }

    /**
     * Replaces the row list with the comment-entry row followed by the user comments, paired with
     * this place's rating summary, and hides the photo slider. A null result leaves the screen
     * unchanged.
     */
    fun showUserComment(resposeUserComment: CommentListResponse) {
        if (resposeUserComment?.result != null) {
            val placeInfoAdapter = PlaceInfoAdapter(mContext)
            recycler_view.setAdapter(placeInfoAdapter)

            val dataList = arrayListOf<DetailDataModel>()
            val modelData = DetailDataModel(ViewType.UPSERTCOMMENT_TYPE, poi)
            dataList.add(
                modelData
            )
            dataList.add(
                DetailDataModel(
                    ViewType.USER_COMMENT_TYPE,
                    RateSummaryResult(
                        resposeUserComment,
                        poi?.userData
                    )
                )
            )
            placeInfoAdapter.apply {
                setItems(dataList)
                notifyDataSetChanged()
            }
            MapViewUtils.hideView(parallax)
        }
    }

    /**
     * Every call inflates a new comment dialog and stores it in dialog. The dialog stays open
     * after a send, so closing it is left to the close button or to dismissDialog().
     */
    fun showCommentDialog(poiModel: PoiModel) {
        dialog = Dialog(mContext, R.style.AppTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_upsert_comment, null)
        val starRate = view.findViewById<ScaleRatingBar>(R.id.upsert_comment_star_rate)
        val comment = view.findViewById<View>(R.id.upsert_comment_edt_comment) as EditText
        ivUploadPic = view.findViewById(R.id.dialog_upsert_comment_iv_upload)
        val send = view.findViewById<TextView>(R.id.dialog_upsert_tv_send_vote)
        val closeImageView = view.findViewById<ImageView>(R.id.close_dialog)
        ivUploadPic.setOnClickListener {
            openImagePicker()
        }
        closeImageView.setOnClickListener {
            dialog.dismiss()
        }
        // A rating of 0 only shows a toast, so no PoiSubmission is built or posted. The rating is
        // truncated to Int, so 3.5 stars are sent as 3.
        send?.setOnClickListener {
            if (starRate.getRating().toInt() > 0) {
                // If UiUtils holds an encoded image, it is sent as a one-item PoiImage list.
                // Otherwise the image list is null.
                val encodeImage = UiUtils.getLastLocationValue()
                encodeImage?.let {
                    val imgRequest = PoiImage().apply {
                        setImage(encodeImage)
                    }
                    val lstPoiImage = arrayListOf<PoiImage>(imgRequest)
                    requestCommentInsert = PoiSubmission(
                        poiModel.id,
                        starRate.getRating().toInt(),
                        comment.text.toString(),
                        lstPoiImage,
                        poiModel.activityCode
                    )
                } ?: run {
                    requestCommentInsert = PoiSubmission(
                        poiModel.id,
                        starRate.getRating().toInt(),
                        comment.text.toString(),
                        null,
                        poiModel.activityCode
                    )
                }
                App.bus.post(
                    TaggedPlace(
                        PlaceInfoEvent.INSERT_COMMENT_CLICKED,
                        requestCommentInsert
                    )
                )
            } else {
                MapViewUtils.showToast(mContext.getString(R.string.register_rate))
            }

        }
        dialog.run {
            setContentView(view)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    /**
     * Starts the crop screen with a fixed 150:150 aspect ratio and center-crop scaling. The result
     * comes back to the host Activity's onActivityResult with request code 17, so mContext must be
     * an Activity or the cast throws ClassCastException.
     */
    private fun openImagePicker() {
        val intent = CropImage.activity().setFixAspectRatio(true).setScaleType(CropImageView.ScaleType.CENTER_CROP)
            .setAspectRatio(150, 150).getIntent(mContext)
            .setAction(MediaStore.INTENT_ACTION_VIDEO_CAMERA)
        (mContext as Activity).startActivityForResult(intent, 17)
    }

    /**
     * Splits the results into pages of six for the gallery grid. For example, 14 items give pages
     * of 6, 6 and 2. 12 items give two full pages and no empty third page, and an empty result
     * gives no pages. A null result throws because of the !! operator.
     */
    fun showImages(images: AddressResponse) {
        val list = ArrayList<ArrayList<AddressResponse.AddressResult>>()
        var tempList = ArrayList<AddressResponse.AddressResult>()
        var i = 0
        // split the images into pages of six
        for (item in images.result!!) {
            i++
            tempList.add(item)
            if (tempList.size == 6) {
                list.add(tempList)
                tempList = ArrayList<AddressResponse.AddressResult>()
            } else if (i == images.result!!.size) {
                list.add(tempList)
            }

        }
        // The vertical list again, without the photo viewer's snap helper (back from the viewer).
        recycler_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recycler_view.onFlingListener = null
        // Also drops the scroll listeners a PagerSnapHelper adds, so the vertical grid scrolls
        // freely.
        recycler_view.clearOnScrollListeners()
        recycler_view.setAdapter(GalleryAdapter(Mapbox.getApplicationContext(), list))
        recycler_view.adapter?.notifyDataSetChanged()
        MapViewUtils.hideView(title_pager)
    }

    /**
     * Shows the photos in a horizontal reversed pager that snaps one photo at a time, starting at
     * the given index, and hides the title pager.
     */
    fun showImagesAt(images: AddressResponse, position: Int) {
        recycler_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true)
        recycler_view.setAdapter(PhotoAdapter(mContext, images))
        recycler_view.adapter?.notifyDataSetChanged()
        // Cleared on every call, before the snap helper is attached.
        recycler_view.onFlingListener = null
        PagerSnapHelper().attachToRecyclerView(recycler_view)
        recycler_view?.scrollToPosition(position)
        MapViewUtils.hideView(title_pager)
    }

    /**
     * Returns the dialog from the latest showCommentDialog() call, or the initial one if no dialog
     * was shown yet.
     */
    fun getDialog() = dialog

    /**
     * Also resets the value the send handler reads through UiUtils.getLastLocationValue(), so a
     * later comment does not reuse an earlier image.
     */
    fun dismissDialog() {
        dialog?.run { dismiss() }
        UiUtils.setLastLocation(null)

    }

    /**
     * Used with updateTitleVisibility(), but only for places with at least one image. It writes
     * the full name into the pager title and hides the hover overlay. titleLength keeps the text
     * length from before the change. Any exception, such as the title views not yet being bound,
     * is caught and ignored.
     */
    fun updateTitle() {

        title_pager.adapter
        try {
            titleLength = tpTvNamePoi.text.length
            if (poi.images.size > 0 || (poi.image != null && poi.image.length > 0)) {

                UiUtils.setTextWithoutLimit(
                    tpTvNamePoi,
                    poi.name
                )
                MapViewUtils.hideView(tpRlHoverViewImage)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The counterpart of updateTitle(), again only for places with images. On phones it cuts the
     * title to 30 characters and shows the hover overlay. On tablets the text is left as it is.
     */
    fun updateTitleVisibility() {
        title_pager.adapter
        try {
            if (poi.images.size > 0 || (poi.image != null && poi.image.length > 0)) {

                if (!UiUtils.isTablet(mContext)) {
                    UiUtils.ellipsizeText(
                        30, title_pager.findViewById<TextView>(
                            R.id.pager_details_tv_name
                        )
                    )
                }
                MapViewUtils.showView(tpRlHoverViewImage)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shares a map link as plain text through a chooser. The link's query carries ll=lat,lon,
     * type=POI, the place id and the name as text. For example, lat 35.7, lon 51.4 and id 42 give
     * ll=35.7,51.4 and id=42.
     */
    fun sharePoi() {
        val shareBody =
            "https://places.example/map/#/?ll=${poi.coordinate.lat},${poi.coordinate.lon}&type=POI&id=${poi.id}&text=${poi.name}"
        val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody)
        mContext.startActivity(
            Intent.createChooser(
                sharingIntent,
                mContext.getResources().getString(R.string.share_using)
            )
        )
    }

}
