// Stand-in for the slide view holder of the ss.com.bannerslider image slider, which no package
// registry serves. Holds the two bind calls the app's adapter makes.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

/** One slide's ImageView; binding hands it to the slider's image-loading service. */
public class ImageSlideViewHolder {

    private final ImageView imageView;
    private final ImageLoadingService imageLoadingService;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService imageLoadingService) {
        this.imageView = imageView;
        this.imageLoadingService = imageLoadingService;
    }

    public void bindImageSlide(String url) {
        if (imageLoadingService != null) {
            imageLoadingService.loadImage(url, imageView);
        }
    }

    public void bindImageSlide(int imageResource) {
        if (imageLoadingService != null) {
            imageLoadingService.loadImage(imageResource, imageView);
        }
    }
}
