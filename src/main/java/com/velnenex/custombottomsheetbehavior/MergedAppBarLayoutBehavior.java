/*
 * Ties the bar's visibility to a sibling bottom sheet. CoordinatorLayout calls
 * onDependentViewChanged whenever a sibling chosen by layoutDependsOn moves, and the bar's bottom
 * edge is then compared with the sheet's top. Callers get the behavior through from, which also
 * records the bar so the title and listener setters have a toolbar to act on.
 */
package com.velnenex.custombottomsheetbehavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Behavior of a MergedAppBarLayout placed in the same CoordinatorLayout as a bottom sheet driven
 * by BottomSheetBehaviorGoogleMapsLike: the bar is shown while the top of the sheet is at or above
 * the bar's bottom edge, and hidden otherwise. It also gives callers the bar's title and its three
 * click targets (back icon, toolbar, the bar itself).
 */
public class MergedAppBarLayoutBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Null until from is called with the MergedAppBarLayout itself, and until then the four
     * setters do nothing.
     */
    private MergedAppBarLayout appBar;

    public MergedAppBarLayoutBehavior() {
    }

    public MergedAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behavior of the given bar. Throws unless the view is a direct CoordinatorLayout child
     * whose layout_behavior is this class.
     */
    public static <V extends View> MergedAppBarLayoutBehavior from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof MergedAppBarLayoutBehavior)) {
            throw new IllegalArgumentException("The view is not associated with MergedAppBarLayoutBehavior");
        }
        MergedAppBarLayoutBehavior merged = (MergedAppBarLayoutBehavior) behavior;
        // Any other view with this behavior gets it back without changing appBar.
        if (view instanceof MergedAppBarLayout) {
            merged.appBar = (MergedAppBarLayout) view;
        }
        return merged;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        ViewGroup.LayoutParams params = dependency.getLayoutParams();
        // Any sibling whose behavior is BottomSheetBehaviorGoogleMapsLike or a subclass counts,
        // since the test uses instanceof.
        return params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehaviorGoogleMapsLike;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Example: with the bar's bottom at 168 px, a sheet top at 150 shows the bar and a sheet
        // top at 300 hides it. Equal values show it.
        boolean reached = dependency.getY() <= child.getBottom();
        child.setVisibility(reached ? View.VISIBLE : View.INVISIBLE);
        // Returns false because only visibility changed, not the bar's size or position.
        return false;
    }

    public void setToolbarTitle(String title) {
        if (appBar != null) {
            appBar.toolbar.setTitle(title);
        }
    }

    /**
     * Clicks on the toolbar's back icon.
     */
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (appBar != null) {
            appBar.toolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * Clicks on the toolbar itself (its title).
     */
    public void setToolbarOnClickListener(View.OnClickListener listener) {
        if (appBar != null) {
            appBar.toolbar.setOnClickListener(listener);
        }
    }

    /**
     * Clicks on the bar outside the toolbar.
     */
    public void setBackgroundOnClickListener(View.OnClickListener listener) {
        if (appBar != null) {
            appBar.setOnClickListener(listener);
        }
    }
}
