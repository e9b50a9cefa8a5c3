/*
 * Loads slider images by URL into an ImageView with Glide, showing a placeholder drawable until
 * the image arrives. The position-based overload does nothing.
 */
package ir.norsaria.app.place_info.view.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ir.norsaria.app.R;

public class GlideImageLoader implements ss.com.bannerslider.ImageLoadingService {
	public Context context;

	public GlideImageLoader(Context context) {
		this.context = context;
	}

	@Override
	public void loadImage(String url, ImageView into) {
		// Glide's centerCrop crops the bitmap to the view's size, so FIT_XY then fills the view
		// without stretching it.
		into.setScaleType(ImageView.ScaleType.FIT_XY);
		Glide.with(context)
				.load(url)
				.centerCrop()
		    .placeholder(R.drawable.place_holder_pic)
		    .into(into);
	}

	@Override
	public void loadImage(int position, ImageView imageView) {

	}
}
