/*
 * An adapter over a CommentItem list. onCreateViewHolder inflates the comment row, and each
 * holder's bind fills it. The millisecond time is formatted as year/month/day in the device's
 * default time zone, and the date or photo view is hidden when the item lacks one.
 */
package ir.norsaria.app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.willy.ratingbar.ScaleRatingBar
import ir.norsaria.app.R
import ir.norsaria.app.poi.comment.CommentItem
import ir.norsaria.app.util.ui.ImageUtils
import ir.norsaria.app.util.ui.MapViewUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One row per comment of a place's comment search: the writer's nickname, the rating, the date,
 * the text and the first of its photos.
 */
class CommentsAdapter(private val context: Context, private val items: ArrayList<CommentItem>) :
    RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>() {

    /**
     * items is the caller's own list, not a copy, so changes to it show only after a notify call
     * on this adapter.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        val v = LayoutInflater.from(context).inflate(R.layout.row_comment, parent, false)
        return CommentViewHolder(v)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // Rows are recycled, so bind must set or hide each view every time, or a row keeps the
        // previous comment's content.
        holder.bind(items[position])
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, not on every bind.
         */
        private val tvName: TextView = itemView.findViewById(R.id.row_comment_tv_name)
        private val rbRate: ScaleRatingBar = itemView.findViewById(R.id.row_comment_rb_rate)
        private val tvDate: TextView = itemView.findViewById(R.id.row_comment_tv_date)
        private val tvComment: TextView = itemView.findViewById(R.id.row_comment_tv_comment)
        private val ivImage: ImageView = itemView.findViewById(R.id.row_comment_iv_image)

        fun bind(item: CommentItem) {
            tvName.text = item.userNickName
            rbRate.rating = item.rate
            // The search result carries the time in milliseconds; shown as the place's details show dates.
            item.createdTime?.let { tvDate.text = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).format(Date(it)) }
                ?: MapViewUtils.hideView(tvDate)
            tvComment.text = item.comment
            // Photos are stored with the gallery's, under the same address.
            item.imageUrls?.firstOrNull()?.let {
                // The image is shown explicitly because a recycled row may have hidden it for an
                // earlier comment without photos. Only the first photo is loaded, and a null or
                // empty list hides the image.
                MapViewUtils.showView(ivImage)
                ImageUtils.loadImage(ivImage, "https://images.example/" + it)
            } ?: MapViewUtils.hideView(ivImage)
        }
    }
}
