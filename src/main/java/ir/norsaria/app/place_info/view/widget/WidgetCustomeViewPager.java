package ir.norsaria.app.place_info.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be locked; while locked it neither intercepts nor consumes touches.
 */
public final class WidgetCustomeViewPager extends ViewPager {
    private boolean swipeLocked;
    public final void setSwipeLocked(boolean swipe) {
        swipeLocked = swipe;
    }

    /**
     * Drops the page-change listeners added so far, so a pager set up again does not report each
     * page change to the listeners of earlier setups.
     */
    public final void resetPages() {
        clearOnPageChangeListeners();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves events to child views instead of starting a page drag.
        return swipeLocked ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeLocked ? false : super.onTouchEvent(event);
    }

    public WidgetCustomeViewPager(Context context) {
        super(context);
    }

    public WidgetCustomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
