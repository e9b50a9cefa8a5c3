/*
 * Supplies a banner slider with one slide per string in the list, binding each string as an image
 * URL.
 */
package ir.norsaria.app.place_info.view.gallery;

import android.text.TextUtils;

import ir.norsaria.app.R;

import java.util.ArrayList;

public class ImageSliderAdapter extends ss.com.bannerslider.adapters.SliderAdapter {

	ArrayList<String> images;

	public ImageSliderAdapter(ArrayList<String> images) {
		this.images = images;

	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	@Override
	public void onBindImageSlide(final int position, ss.com.bannerslider.viewholder.ImageSlideViewHolder viewHolder) {
		// TextUtils.isEmpty is true for null or "". The placeholder is used only when the list has
		// exactly one entry and that entry is empty; empty entries in longer lists are bound as
		// they are.
		if (images.size() == 1 && TextUtils.isEmpty(images.get(position))) {

			viewHolder.bindImageSlide(R.drawable.slide_placeholder);
		} else {
			viewHolder.bindImageSlide(images.get(position));

		}

	}
}
