// Stand-in for the slide-change callback of the ss.com.bannerslider image slider, which no
// package registry serves.
package ss.com.bannerslider.event;

/** Told the position of the slide that has become the selected one. */
public interface OnSlideChangeListener {

    void onSlideChange(int position);
}
