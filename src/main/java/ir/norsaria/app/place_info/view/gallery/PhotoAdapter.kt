/*
 * Lists a place's photos one per row, each with the uploader's name and a report button. Rows map
 * one to one onto dataList.result, and bind reads the entry at the row's position to fill the
 * image and the name. The report button only shows a toast.
 */
package ir.norsaria.app.place_info.view.gallery

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ir.norsaria.app.R
import ir.norsaria.app.search.AddressResponse
import ir.norsaria.app.util.ViewMarginHelper
import ir.norsaria.app.util.ui.ImageUtils
import ir.norsaria.app.util.ui.MapViewUtils

class PhotoAdapter(private val context: Context?, private val dataList: AddressResponse) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // Throws if result is null, so the response must carry a list before the adapter is
        // attached.
        return dataList.result!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as PhotoViewHolder,position)
    }
    fun bindHolder(holder: PhotoViewHolder?, position: Int) {
        if (holder != null) {
            val list = dataList.result
            // context must be non-null here and in createHolder, or the !! throws.
            holder.bind(list,position,context!!)
        }
    }
    fun createHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_photo_view, parent, false)
        return PhotoViewHolder(view,context!!)
    }
    class PhotoViewHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView) {

            fun bind(list:List<AddressResponse.AddressResult>?, position: Int,context: Context) {
                val image = itemView.findViewById(R.id.image1) as ImageView
                val userName = itemView.findViewById(R.id.tv_name) as TextView
                val sendReport = itemView.findViewById(R.id.row_photo_view_btn_send_report) as Button
                // If list is null, the safe calls yield null: the URL ends in the text null and
                // the name view is given null.
                ImageUtils.loadImage(image, "https://images.example/"+list?.get(position)?.address )
                userName.text = list?.get(position)?.user
                // A single shared listener object serves every row, since it keeps no per-row
                // state.
                sendReport.setOnClickListener(SendReportListener)
                // Only the bottom margin comes from the dimension resource; the other three
                // margins are set to zero on each bind.
                ViewMarginHelper.setMargins(itemView,0,0,0,itemView.context.resources
                    .getDimensionPixelSize(R.dimen.photo_view_bottom_margin))
            }
        /**
         * Ignores which view was clicked, so every press shows the same toast.
         */
        object SendReportListener : View.OnClickListener {
            override fun onClick(v: View) {
                MapViewUtils.showServiceLaunchingToast()
            }
        }
    }
}
