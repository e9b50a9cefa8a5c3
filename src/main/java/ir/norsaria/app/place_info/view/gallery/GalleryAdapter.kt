/*
 * Shows a place's photos as a grid of rows, where each element of dataList is one row holding up
 * to six AddressResult entries. getItemViewType picks a layout code from the row's size and
 * position, and createRowHolder inflates the matching layout. onBindViewHolder then hands the row
 * to ImageRowHolder.bind, which loads each photo from a fixed host plus the entry's address and
 * hides unused slots. Tapping a slot sends that photo's gallery-wide index to StateMachine as a
 * Photo action.
 */
package ir.norsaria.app.place_info.view.gallery

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norsaria.internalcomponent.navigation.StateMachine
import com.norsaria.internalcomponent.navigation.types.ActionType
import ir.norsaria.app.R
import ir.norsaria.app.search.AddressResponse
import ir.norsaria.app.util.ui.ImageUtils
import ir.norsaria.app.util.ui.MapViewUtils

/**
 * getItemCount counts rows, not photos: three rows of six photos give a count of 3.
 */
class GalleryAdapter(private val context: Context, private val dataList: ArrayList<ArrayList<AddressResponse.AddressResult>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These codes are only compared with each other in getItemViewType and createRowHolder, so
     * they just need to differ.
     */
    private var viewTypeLeft = 1
    private var viewTypeRight = 2
    private var viewTypeFull = 3

    override fun getItemCount(): Int {
        return dataList.size
    }

    // Full rows of six alternate between the left and right layouts; shorter rows use the plain layout.
    override fun getItemViewType(position: Int): Int {
        // Example: row 0 with six photos gives viewTypeLeft and row 1 with six gives
        // viewTypeRight. A row of any other size, such as four, gives viewTypeFull whatever its
        // position.
        if(dataList.get(position).size ==6){
            if ((position%2)==0) {
                return viewTypeLeft
            } else {
                return viewTypeRight
            }
        }else{
            return viewTypeFull
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createRowHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns an ImageRowHolder.
        bindRow(holder as ImageRowHolder,position)
    }
    fun bindRow(holder: ImageRowHolder?, position: Int) {
        if (holder != null) {
            val row = dataList[position]
            holder.bind(row,position,context)
        }
    }
    fun createRowHolder(parent: ViewGroup, viewType: Int): ImageRowHolder {
        // row_gallery is the default, kept for viewTypeFull and any other code. Left and right
        // rows replace it with their own layout.
        var view = LayoutInflater.from(context).inflate(R.layout.row_gallery, parent, false)
        if (viewType== viewTypeLeft) {
            view = LayoutInflater.from(context).inflate(R.layout.row_gallery_left, parent, false)
        }
        else if (viewType== viewTypeRight) {
            view = LayoutInflater.from(context).inflate(R.layout.row_gallery_right, parent, false)
        }
        return ImageRowHolder(view, context)
    }
    /**
     * The context constructor argument is not stored; bind receives its own context.
     */
    class ImageRowHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView) {

            fun bind(list:List<AddressResponse.AddressResult>, position: Int,context: Context) {

                // All six views are looked up on every bind. The cast to ImageView throws if a
                // layout lacks one of these ids.
                val image1 = itemView.findViewById(R.id.image1) as ImageView
                val image2 = itemView.findViewById(R.id.image2) as ImageView
                val image3 = itemView.findViewById(R.id.image3) as ImageView
                val image4 = itemView.findViewById(R.id.image4) as ImageView
                val image5 = itemView.findViewById(R.id.image5) as ImageView
                val image6 = itemView.findViewById(R.id.image6) as ImageView
                // Index of this row's first photo in the whole gallery
                val count = position*6
                // Example: row 2 gives count 12, so the slots open photos 12 to 17. This matches a
                // photo's place in the whole gallery only when every earlier row holds six photos.
                image1.setOnClickListener { openPhoto(count) }
                image2.setOnClickListener { openPhoto(count+1) }
                image3.setOnClickListener { openPhoto(count+2) }
                image4.setOnClickListener { openPhoto(count+3) }
                image5.setOnClickListener { openPhoto(count+4) }
                image6.setOnClickListener { openPhoto(count+5) }

                // Slots without a photo are hidden
                when(list.size){
                    // Each URL is the fixed host followed by the entry's address. A size outside 1
                    // to 6 matches no branch, so nothing is loaded or hidden.
                    1->{
                        ImageUtils.loadImage(image1, "https://images.example/"+list[0].address )
                        MapViewUtils.hideView(image2)
                        MapViewUtils.hideView(image3)
                        MapViewUtils.hideView(image4)
                        MapViewUtils.hideView(image5)
                        MapViewUtils.hideView(image6)
                    }
                    2->{
                        ImageUtils.loadImage(image1, "https://images.example/"+list[0].address )
                        ImageUtils.loadImage(image2, "https://images.example/"+list[1].address )
                        MapViewUtils.hideView(image3)
                        MapViewUtils.hideView(image4)
                        MapViewUtils.hideView(image5)
                        MapViewUtils.hideView(image6)
                    }
                    3->{
                        ImageUtils.loadImage(image1, "https://images.example/"+list[0].address )
                        ImageUtils.loadImage(image2, "https://images.example/"+list[1].address )
                        ImageUtils.loadImage(image3, "https://images.example/"+list[2].address )
                        MapViewUtils.hideView(image4)
                        MapViewUtils.hideView(image5)
                        MapViewUtils.hideView(image6)
                    }
                    4->{
                        ImageUtils.loadImage(image1, "https://images.example/"+list[0].address )
                        ImageUtils.loadImage(image2, "https://images.example/"+list[1].address )
                        ImageUtils.loadImage(image3, "https://images.example/"+list[2].address )
                        ImageUtils.loadImage(image4, "https://images.example/"+list[3].address )
                        MapViewUtils.hideView(image5)
                        MapViewUtils.hideView(image6)
                    }
                    5->{
                        ImageUtils.loadImage(image1, "https://images.example/"+list[0].address )
                        ImageUtils.loadImage(image2, "https://images.example/"+list[1].address)
                        ImageUtils.loadImage(image3, "https://images.example/"+list[2].address )
                        ImageUtils.loadImage(image4, "https://images.example/"+list[3].address )
                        ImageUtils.loadImage(image5, "https://images.example/"+list[4].address )
                        MapViewUtils.hideView(image6)
                    }
                    // A full row loads every slot and hides none.
                    6->{
                        ImageUtils.loadImage(image1, "https://images.example/"+list[0].address )
                        ImageUtils.loadImage(image2, "https://images.example/"+list[1].address )
                        ImageUtils.loadImage(image3, "https://images.example/"+list[2].address )
                        ImageUtils.loadImage(image4, "https://images.example/"+list[3].address )
                        ImageUtils.loadImage(image5, "https://images.example/"+list[4].address )
                        ImageUtils.loadImage(image6, "https://images.example/"+list[5].address )
                    }
                }
            }
        fun openPhoto(position: Int){
            // Passes the photo index and a fixed title string to the shared StateMachine instance.
            StateMachine.getInstance().performAction(ActionType.Photo,position,"عکس ها")
        }
    }

}
