package ir.norsaria.app.place_info.view.gallery;

import android.text.TextUtils;

import ir.norsaria.app.R;

import java.util.ArrayList;

public class ImageSliderAdapter extends ss.com.bannerslider.a.b_2 {

	ArrayList<String> images;

	public ImageSliderAdapter(ArrayList<String> images) {
		this.images = images;

	}

	@Override
	public int a() {
		return images.size();
	}

	@Override
	public void a(final int position, ss.com.bannerslider.d.a_2 whatIsForThis) {
		// A single empty entry shows the placeholder. Empty entries in longer lists are still
		// loaded as URLs.
		if (images.size() == 1 && TextUtils.isEmpty(images.get(position))) {

			whatIsForThis.c(R.drawable.slide_placeholder);
		} else {
			whatIsForThis.a(images.get(position));

		}

	}
}
