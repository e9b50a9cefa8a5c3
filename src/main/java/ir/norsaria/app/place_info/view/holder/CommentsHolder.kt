/*
 * Fills one row of a place's comments and rating section, drawing its data from either a
 * RateSummaryResult (bindComments) or a RateSummary (bindUserData). The init block looks up every
 * widget once and caches it in the fields, and each bind method writes into those cached views.
 * toggleEmptyState swaps the row to its no-comment view. Which of noCommentView and contentLayout
 * is visible is set by whichever of bindUserData or toggleEmptyState ran last, because
 * bindComments never touches noCommentView. Only bindUserData wires the show-all button, which
 * posts a TaggedPlace event on App.bus.
 */
package ir.norsaria.app.place_info.view.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.willy.ratingbar.ScaleRatingBar

import ir.norsaria.app.App
import ir.norsaria.app.R
import ir.norsaria.app.adapter.CommentsAdapter
import ir.norsaria.app.adapter.SimpleCommentsAdapter
import ir.norsaria.app.model.tag.TaggedPlace
import ir.norsaria.app.place_info.event.PlaceInfoEvent
import ir.norsaria.app.place_info.view.widget.WidgetCustomRatingBar
import ir.norsaria.app.poi.comment.RateSummary
import ir.norsaria.app.poi.comment.RateSummaryResult
import ir.norsaria.app.util.ui.MapViewUtils

class CommentsHolder(view:View):RecyclerView.ViewHolder(view){

    private var showAllButton : TextView? = null
    private var totalRateText : TextView? = null
    private var commentCountText : TextView? = null
    private var totalRatingBar : ScaleRatingBar? = null
    private var commentsList : RecyclerView? = null
    private var star1 : WidgetCustomRatingBar? = null
    private var star2 : WidgetCustomRatingBar? = null
    private var star3 : WidgetCustomRatingBar? = null
    private var star4 : WidgetCustomRatingBar? = null
    private var star5 : WidgetCustomRatingBar? = null
    private var noCommentView : View? = null
    private var contentLayout : LinearLayout? = null
    private var commentLayout : RelativeLayout? = null
    private var commentContainer : RelativeLayout? = null

    /**
     * Each lookup is cast to a non-null type, so construction throws if any of these ids is
     * missing from the inflated layout; after init every field holds a view.
     */
    init {
        totalRateText = view.findViewById<View>(R.id.holder_userdata_total_tv_rate) as TextView
        commentsList = view.findViewById<View>(R.id.poi_details_comments_rv) as RecyclerView
        commentLayout = view.findViewById<View>(R.id.poi_detail_rl_comment) as RelativeLayout
        showAllButton = view.findViewById<View>(R.id.poi_detail_tv_show_all_comment) as TextView
        totalRatingBar = view.findViewById<View>(R.id.holder_userdata_total_rb_rate) as ScaleRatingBar
        star1 = view.findViewById<View>(R.id.poi_details_widget_star1) as WidgetCustomRatingBar
        star2 = view.findViewById<View>(R.id.poi_details_widget_star2) as WidgetCustomRatingBar
        star3 = view.findViewById<View>(R.id.poi_details_widget_star3) as WidgetCustomRatingBar
        star4 = view.findViewById<View>(R.id.poi_details_widget_star4) as WidgetCustomRatingBar
        star5 = view.findViewById<View>(R.id.poi_details_widget_star5) as WidgetCustomRatingBar
        star5 = view.findViewById<View>(R.id.poi_details_widget_star5) as WidgetCustomRatingBar
        commentCountText = view.findViewById<View>(R.id.tv_number_comment) as TextView
        noCommentView = view.findViewById<View>(R.id.holder_userdata_not_comment_view) as View
        contentLayout = view.findViewById<View>(R.id.holder_user_data_ll_content) as LinearLayout
        commentContainer = view.findViewById<View>(R.id.poi_detail_rl_comment) as RelativeLayout
    }

    /**
     * Shows the content and the comment container, then fills the count, the overall rating and
     * the five star rows from the result. It leaves noCommentView and the show-all listener as
     * earlier binds left them.
     */
    fun bindComments(userCommentLocal: RateSummaryResult){

        if (contentLayout != null) {
            MapViewUtils.showView(contentLayout!!)
        }

        if (commentContainer != null) {
            MapViewUtils.showView(commentContainer!!)
        }

        // The count of the comments listed; none when comments is null.
        commentCountText?.text = "تعداد نظرات  " + (userCommentLocal.commentsResponse.result?.size ?: 0)

        totalRatingBar?.setRating(userCommentLocal.summary.rate)
        totalRateText?.text = userCommentLocal.summary.rate.toString()

        // Rows are fed from five stars down to one and then labelled "1" to "5"; each row's label
        // and rate come from the same star index.
        star5?.setRate(userCommentLocal.summary.star5)
        star4?.setRate(userCommentLocal.summary.star4)
        star3?.setRate(userCommentLocal.summary.star3)
        star2?.setRate(userCommentLocal.summary.star2)
        star1?.setRate(userCommentLocal.summary.star1)
        star1?.setTvTitleRate("1")
        star2?.setTvTitleRate("2")
        star3?.setTvTitleRate("3")
        star4?.setTvTitleRate("4")
        star5?.setTvTitleRate("5")

        // When result is null the adapter is null, which detaches any adapter an earlier bind set,
        // so a recycled row shows no stale comments.
        val commentsAdapter = userCommentLocal.commentsResponse.result?.let {
            CommentsAdapter(itemView.context, it)
        }

        commentsList?.adapter = commentsAdapter
    }

    /**
     * Hides the empty view and shows the content, but replaces the comment list and count only
     * when comments is non-null. Otherwise the list and count from an earlier bind stay on screen.
     */
    fun bindUserData(userData : RateSummary){
        if (noCommentView != null) {
            MapViewUtils.hideView(noCommentView!!)
        }

        if (contentLayout != null){
            MapViewUtils.showView(contentLayout!!)
        }
        if (userData.comments != null){

            if (commentContainer != null) {
                MapViewUtils.showView(commentContainer!!)
            }

            val userDataCommentsAdapter = SimpleCommentsAdapter(itemView.context,userData.comments)
            commentsList?.adapter = userDataCommentsAdapter
            // The count comes from commentCount rather than the size of comments, so it can differ
            // from the number of rows shown; for example, 2 comments with commentCount 40 reads as
            // 40.
            val c1 = userData.commentCount
            commentCountText?.text = "تعداد نظرات  $c1"
        }

        totalRatingBar?.setRating(userData.rate)


        totalRateText?.text = userData.rate.toString().trim()

        star5?.setRate(userData.star5)
        star4?.setRate(userData.star4)
        star3?.setRate(userData.star3)
        star2?.setRate(userData.star2)
        star1?.setRate(userData.star1)
        star1?.setTvTitleRate("1")
        star2?.setTvTitleRate("2")
        star3?.setTvTitleRate("3")
        star4?.setTvTitleRate("4")
        star5?.setTvTitleRate("5")

        // Each bind installs a new listener that holds this RateSummary, so a click always reports
        // the place most recently bound by this method.
        showAllButton?.setOnClickListener(CommentClickListener(userData))

    }

    /**
     * Shows the no-comment view and hides contentLayout. commentContainer and the list keep their
     * state until a later bind sets them.
     */
    fun toggleEmptyState(){
        if (noCommentView != null) {
            MapViewUtils.showView(noCommentView!!)
        }

        if (contentLayout != null) {
            MapViewUtils.hideView(contentLayout!!)
        }
    }

    /**
     * Turns a click into a TaggedPlace tagged ALL_ITEMS_COMMENT_CLECKED and carrying the place's
     * osmId, and leaves the reaction to whatever listens on App.bus.
     */
    private class CommentClickListener(private val userData : RateSummary) : View.OnClickListener{
        override fun onClick(_view: View?) {
            val item = TaggedPlace(PlaceInfoEvent.ALL_ITEMS_COMMENT_CLECKED,userData.osmId)
            App.bus.post(item)
        }

    }
}
