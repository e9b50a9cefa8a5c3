/*
 * Builds the pages of a ViewPager that shows one summary card per PoiModel in the list. Each
 * instantiateItem call inflates a fresh card and rebinds the shared view fields to it. It then
 * fills in the name, address, rating and image from the entry at that position. It wires a tap on
 * the card to the ActionListener, adds the card to the container and returns it as the page key,
 * which destroyItem later removes.
 */
package ir.norsaria.app.place_info.view.pager

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.willy.ratingbar.ScaleRatingBar

import ir.norsaria.app.R
import ir.norsaria.app.address.PoiModel
import ir.norsaria.app.place_info.view.callback.ActionListener
import ir.norsaria.app.util.UiUtils
import ir.norsaria.app.util.ui.ImageUtils
import ir.norsaria.app.util.ui.MapViewUtils.hideView
import ir.norsaria.app.util.ui.MapViewUtils.showView

/**
 * imageCount is shown unchanged on every page that has an image, whatever that entry's own image
 * list holds.
 */
class PoiDetailsPagerAdapter(private val context: Context?,
                             private val mPoiList: ArrayList<PoiModel>,
                             private val imageCount: Long?,
                             private val headerListener: ActionListener) : PagerAdapter() {

    /**
     * These fields point only at the views of the most recently instantiated page; each
     * instantiateItem call overwrites them, while earlier pages keep their own views inside the
     * container.
     */
    private lateinit var tvRate: TextView
    private lateinit var tvRateCount: TextView
    private lateinit var tvShortAddress: TextView
    private lateinit var ratingBar: ScaleRatingBar
    private lateinit var ivImagePoi: ImageView
    private lateinit var tvImageCount: TextView
    private lateinit var tvNamePoi: TextView
    private lateinit var rlContentImage: RelativeLayout
    private lateinit var rlContentRate: RelativeLayout
    private lateinit var layout: View

    override fun getCount(): Int {
        return mPoiList.count()
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The page key is the inflated root itself, so this is an identity check, and the cast
        // requires that root to be a RelativeLayout.
        return view == obj as RelativeLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // context must be non-null by the time pages are created.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layout = inflater.inflate(R.layout.pager_details_layout, container, false) as ViewGroup

        ivImagePoi = layout.findViewById(R.id.pager_detail_iv_poi_image)
        tvRate = layout.findViewById(R.id.pager_detail_tv_rate)
        tvRateCount = layout.findViewById(R.id.pager_detail_tv_rate_count)
        ratingBar = layout.findViewById(R.id.pager_detail_rb_total_rate)
        tvShortAddress = layout.findViewById(R.id.pager_details_tv_short_address)
        tvNamePoi = layout.findViewById(R.id.pager_details_tv_name)
        rlContentImage = layout.findViewById(R.id.rl_detauls_hoverView)
        rlContentRate = layout.findViewById(R.id.rl_content_rate)
        tvImageCount = layout.findViewById(R.id.pager_detail_tv_count_imege)

        layout.findViewById<RelativeLayout>(R.id.pager_rl_parent_layout).setOnClickListener {
            headerListener.onAction()
        }

        //find rating
        var poi1 = mPoiList.get(position)
        // A null user-data summary selects the no-rating layout; otherwise the rate and count come
        // from the summary.
        var rateSummary = poi1.getUserData()
        if (rateSummary == null) {
            if (poi1.addressInfo != null)
                tvShortAddress.text = poi1.addressInfo?.fullAddress
            else {
                // Without addressInfo only the first two parts of the address are shown, e.g.
                // "A، B، C" gives "A ,  B" and "A" gives "A".
                var list = poi1.address.split("\u060c")
                tvShortAddress.text = list.take(2).joinToString(" , ")
            }
            tvNamePoi.text = poi1.name
            hideView(tvRate)
            hideView(ratingBar)
            // For activity code 3 the whole rating block is hidden; any other code keeps it and
            // shows the missing-comment text in place of a count.
            if (poi1.getActivityCode() != 3) {
                tvRateCount.text = context.getString(R.string.missing_comment)
            } else {
                hideView(rlContentRate)
            }
        } else {
            tvNamePoi.text = poi1.name
            showView(tvRate)
            showView(ratingBar)
            tvRate.text = rateSummary.rate.toString()
            // rate must be non-null whenever a summary exists.
            ratingBar.rating = rateSummary.rate!!
            tvRateCount.text = "(" + rateSummary.rateCount.toString() + ")"
            tvShortAddress.text = poi1.addressInfo?.fullAddress
            tvShortAddress.setTextColor(context.resources.getColor(R.color.gray_medium))
        }

        // The images list takes precedence over the single image field, and only its first entry
        // is loaded; in both cases phones shorten the name to fit beside the image.
        if (poi1.images != null && poi1.images.size > 0) {
            if (!UiUtils.isTablet(context))
                UiUtils.ellipsizeText(30, tvNamePoi)
            ImageUtils.loadImage(ivImagePoi, "https://media.example/" + poi1.images[0])
            tvImageCount.text = imageCount.toString()
        } else if (poi1.image != null && poi1.image.length > 0) {
            if (!UiUtils.isTablet(context))
                UiUtils.ellipsizeText(30, tvNamePoi)
            ImageUtils.loadImage(ivImagePoi, "https://media.example/" + poi1.image)
            tvImageCount.text = imageCount.toString()
        } else {

            // With no image at all the image block is hidden and the name is set in full.
            hideView(rlContentImage)
            UiUtils.setTextWithoutLimit(tvNamePoi, poi1.name)

        }

        // Attaching the page is the adapter's job; destroyItem undoes it with removeView on the
        // same view.
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

}
