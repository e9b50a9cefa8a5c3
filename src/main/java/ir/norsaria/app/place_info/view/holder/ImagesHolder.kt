/*
 * Fills the image section of a place's detail list from a PoiModel: bindPoi shows either up to two
 * thumbnails with a count or an empty placeholder, and it also wires the upload button. Upload
 * needs a valid stored login; with one it launches the cropper activity for a result, and without
 * one it opens LoginActivity. Tapping a thumbnail opens the gallery through the shared
 * StateMachine, using its current payload rather than the bound model, while the edit widget only
 * shows a toast. imageUrls keeps the last list passed to setImages.
 */
package ir.norsaria.app.place_info.view.holder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ActionType
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import ir.norsaria.app.R
import ir.norsaria.app.login.view.LoginActivity
import ir.norsaria.app.place_info.view.widget.WidgetContactInfo
import ir.norsaria.app.network.cookie.PreferenceStore
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.util.AppConstants
import ir.norsaria.app.util.ui.ImageUtils
import ir.norsaria.app.util.ui.MapViewUtils

class ImagesHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {

    private var imageUrls : ArrayList<String> = ArrayList()

    private var imagesContainer: RelativeLayout = itemView.findViewById(R.id.rl_content_images) as RelativeLayout
    private var uploadImageWidget: WidgetContactInfo = itemView.findViewById(R.id.holder_images_upload_image_iv) as WidgetContactInfo
    private var editProposalWidget: WidgetContactInfo = itemView.findViewById(R.id.holder_images_edit_proposal) as WidgetContactInfo

    private var imageCountText: TextView = itemView.findViewById(R.id.holder_image_tv_image_count) as TextView

    private var largeImage: ImageView = itemView.findViewById(R.id.holder_images_large_iv) as ImageView
    private var smallLeftImage: ImageView = itemView.findViewById(R.id.holder_images_small_left_iv) as ImageView
    private var smallRightImage: ImageView = itemView.findViewById(R.id.holder_images_small_right_iv) as ImageView

    private var smallLayout: LinearLayout = itemView.findViewById(R.id.widget_poi_details_small_ll) as LinearLayout
    private var emptyImageLayout: LinearLayout = itemView.findViewById(R.id.ll_empty_image) as LinearLayout


    init {
        editProposalWidget.setOnClickListener(this)
        smallLeftImage.setOnClickListener(this)
        smallRightImage.setOnClickListener(this)
        smallLayout.setOnClickListener(this)

    }

    /**
     * The crop intent also carries the POI's id and activity code as extras. context must be an
     * Activity, or the cast throws, and the result returns to that Activity's onActivityResult
     * with request code 16.
     */
    private fun openCropper(context: Context?, poiModel: PoiModel) {
        var intent = CropImage.activity()
            .setFixAspectRatio(true)
            .setScaleType(CropImageView.ScaleType.CENTER_CROP)
            .setRequestedSize(150, 150)
            .getIntent(context)
            .putExtra("osmId", poiModel.id)
            .putExtra("name", "")
            .putExtra("note", "")
            .putExtra("poiType", poiModel.activityCode)

        (context as Activity).startActivityForResult(intent, 16)
    }

    /**
     * url is a path that is appended to a fixed base address before ImageUtils loads it into view.
     */
    private fun loadImage(view: ImageView, url: String) {
        ImageUtils.loadImage(view, "https://maps.example/" + url)
    }

    fun bindPoi(poiModel: PoiModel){
        // images must be non-null, or the !! throws; an empty list shows the placeholder instead
        // of thumbnails.
        val images = poiModel.images

        images!!.let {
            if (it.size > 0) {
                imagesContainer.visibility = View.VISIBLE
                // Visibility is set both ways in each branch because a recycled holder may still
                // show the other state from an earlier place.
                MapViewUtils.hideView(emptyImageLayout)
                MapViewUtils.showView(imageCountText)
                setImages(it)
            }
            else {
                showNoImages()
            }
        }


        poiModel.imageCount?.let {
            setImageCount(it)
        }



        // The listener is set again on every bind, so a click uses the POI bound most recently and
        // not the one from the holder's first use.
        uploadImageWidget.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (PreferenceStore(itemView.context, AppConstants.INSTANCE.appName).isValid()) {
                    openCropper(itemView.context,poiModel )
                }
                else {
                    itemView.context.startActivity(Intent(itemView.context, LoginActivity::class.java))
                }
            }

        })
    }

    fun setImageCount(count: Long?) {
        // count must be non-null, or the !! throws; a count of zero or less leaves the text the
        // view already had.
        if (count!! > 0) {
            imageCountText.text = "" + count.toString()
        }
    }

    /**
     * One URL fills the large image, and two or more fill only the two small images, so entries
     * after the second are not shown; an empty list changes no views.
     */
    fun setImages(arrayList: ArrayList<String>) {
        this.imageUrls = arrayList
        if (arrayList.size == 1)
        {
            loadImage(largeImage, arrayList[0])
            smallLayout.visibility = View.GONE
            largeImage.visibility = View.VISIBLE
        }
        else if (arrayList.size > 1)
        {
            loadImage(smallLeftImage, arrayList[0])

            loadImage(smallRightImage, arrayList[1])

            largeImage.visibility = View.GONE
            smallLayout.visibility = View.VISIBLE
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.holder_images_edit_proposal -> {
                MapViewUtils.showServiceLaunchingToast()
            }

            R.id.holder_images_small_left_iv, R.id.holder_images_small_right_iv-> {
                // The POI comes from the state machine's current payload, not from the bound
                // model. That payload must be a PoiModel, or the cast throws.
                var osmId = (StateMachine.getInstance().currentState.payload as PoiModel).id
                var placeName = (StateMachine.getInstance().currentState.payload as PoiModel).name
                StateMachine.getInstance().performAction(ActionType.Gallery,
                    osmId.toString(), placeName)
            }
        }
    }

    /**
     * Hides every image view and the count, leaving only the placeholder; bindPoi calls this when
     * the list is empty.
     */
    fun showNoImages(){
        MapViewUtils.hideView(largeImage)
        MapViewUtils.hideView(smallLayout)
        MapViewUtils.hideView(imageCountText)
        MapViewUtils.showView(emptyImageLayout)
    }
}
