package ir.norsaria.app.place_info.view.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.c.a.g_2;

import ir.norsaria.app.R;

public class GlideImageLoader implements ss.com.bannerslider.b_2 {
	public Context context;

	public GlideImageLoader(Context context) {
		this.context = context;
	}

	@Override
	public void a(String url, ImageView into) {
		// FIT_XY stretches each image to fill the view, ignoring its aspect ratio.
		into.setScaleType(ImageView.ScaleType.FIT_XY);
		g_2.b(context)
				.a(url)
				.h()
		    .b(R.drawable.place_holder_pic)
		    .a(into);
	}

	/**
	 * Loading by position does nothing here; only the URL overload loads images.
	 */
	@Override
	public void a(int position, ImageView onThis) {

	}
}
