/*
 * Extends BottomSheetBehavior with a lock flag checked before the user-input hooks. While locked,
 * touch events are refused unless a drag is already in progress, and nested scrolls and flings are
 * refused outright. Programmatic state changes go through the base class untouched.
 */
package ir.norsaria.app.login.view.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bottom sheet behavior that can be locked: while locked, the user can neither drag nor fling
 * nor scroll the sheet to another state, and only setState moves it. A drag already under way
 * when the lock is set still ends normally, so the sheet settles.
 */
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * The sheet starts unlocked, and changing the flag never moves the sheet itself.
     */
    private boolean locked = false;

    public LockableBottomSheetBehavior() {
        super();
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * This is true only while locked and not dragging. If the lock is set mid-drag, the state is
     * still STATE_DRAGGING, so the remaining touches reach super and the drag can finish.
     */
    private boolean ignoresTouch() {
        return locked && getState() != STATE_DRAGGING;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Because of the short-circuit, super sees none of these events while touch is ignored, so
        // its own touch tracking stays idle.
        return !ignoresTouch() && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return !ignoresTouch() && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        // Nested scrolling checks only the flag, not the drag state, so a lock refuses new nested
        // scrolls at any moment.
        return !locked && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        // Returning false leaves the fling to the scrolling child, so the sheet does not snap to
        // another state.
        return !locked && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }
}
