// Stand-in for ss.com.bannerslider.Slider, an image slider no package registry serves.
// Holds only what the app calls: init, setAdapter, setSelectedSlide, setSlideChangeListener,
// selectedSlidePosition, hideIndicators and showIndicators. Built on the support ViewPager.
package ss.com.bannerslider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.event.OnSlideChangeListener;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Shows one slide at a time in a ViewPager, with a row of dots at the bottom marking the selected
 * slide. Each slide is an ImageView that the adapter binds and the service given to
 * {@link #init(ImageLoadingService)} loads; the service is read when a slide is bound, so init may
 * come after the slider is inflated.
 */
public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;

    /** Position of the selected slide; set before the slide-change listener is told. */
    public int selectedSlidePosition;

    private final ViewPager pager;
    private final LinearLayout indicators;
    private SliderAdapter adapter;
    private OnSlideChangeListener slideChangeListener;

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicators, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(new Pages(adapter));
        selectedSlidePosition = pager.getCurrentItem();
        buildIndicators();
    }

    /** Moves to the slide and tells the listener, also when it is already the shown one. */
    public void setSelectedSlide(int position) {
        if (pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        } else {
            select(position);
        }
    }

    public void setSlideChangeListener(OnSlideChangeListener listener) {
        this.slideChangeListener = listener;
    }

    public void hideIndicators() {
        indicators.setVisibility(GONE);
    }

    public void showIndicators() {
        indicators.setVisibility(VISIBLE);
    }

    private void select(int position) {
        selectedSlidePosition = position;
        markIndicators();
        if (slideChangeListener != null) {
            slideChangeListener.onSlideChange(position);
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void buildIndicators() {
        indicators.removeAllViews();
        int size = dp(8);
        for (int i = 0; i < count(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicators.addView(dot, lp);
        }
        markIndicators();
    }

    private void markIndicators() {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) indicators.getChildAt(i).getBackground();
            // Dots are fixed white circles here, while the library takes its indicator drawables
            // and size from layout attributes, which this stub ignores.
            shape.setColor(i == selectedSlidePosition ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** One ImageView page per slide, bound through the app's adapter. */
    private class Pages extends PagerAdapter {

        private final SliderAdapter slides;

        Pages(SliderAdapter slides) {
            this.slides = slides;
        }

        @Override
        public int getCount() {
            return slides == null ? 0 : slides.getItemCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            slides.onBindImageSlide(position, new ImageSlideViewHolder(image, imageLoadingService));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
