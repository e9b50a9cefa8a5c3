// Stand-in for the slide adapter base of the ss.com.bannerslider image slider, which no package
// registry serves. Holds the two members the app's adapter implements.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/** Says how many slides there are and binds each one's image through the given holder. */
public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
