/*
 * An adapter over a Comment list that reuses the comment row layout. Each holder caches its four
 * text and rating views and fills them straight from the item's fields, with no formatting.
 */
package ir.norsaria.app.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.willy.ratingbar.ScaleRatingBar
import ir.norsaria.app.R
import ir.norsaria.app.poi.comment.Comment

/**
 * One row per comment that comes with a place's details: the writer, the rating, the date and the
 * text.
 */
class SimpleCommentsAdapter(private val context: Context, private val items: ArrayList<Comment>) :
    RecyclerView.Adapter<SimpleCommentsAdapter.SimpleCommentViewHolder>() {

    /**
     * items is the caller's list itself, so edits show only after a notify call.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleCommentViewHolder {
        // The shared row layout also has an image view, which this adapter never touches, so it
        // stays as the layout defines it.
        val v = LayoutInflater.from(context).inflate(R.layout.row_comment, parent, false)
        return SimpleCommentViewHolder(v)
    }

    override fun onBindViewHolder(holder: SimpleCommentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class SimpleCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.row_comment_tv_name)
        private val rbRate: ScaleRatingBar = itemView.findViewById(R.id.row_comment_rb_rate)
        private val tvDate: TextView = itemView.findViewById(R.id.row_comment_tv_date)
        private val tvComment: TextView = itemView.findViewById(R.id.row_comment_tv_comment)

        fun bind(item: Comment) {
            // All four views are set on each bind, so a recycled row carries nothing over from its
            // earlier comment.
            tvName.text = item.user
            rbRate.rating = item.rate
            // The date is shown as given, already text, unlike CommentsAdapter, which formats
            // milliseconds.
            tvDate.text = item.date
            tvComment.text = item.comment
        }
    }
}
