// Stand-in for the image-loading interface of the ss.com.bannerslider image slider, which no
// package registry serves. Holds the two overloads the app's loader implements.
package ss.com.bannerslider;

import android.widget.ImageView;

/** Loads one slide's image into its ImageView; registered once with {@link Slider#init}. */
public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);
}
