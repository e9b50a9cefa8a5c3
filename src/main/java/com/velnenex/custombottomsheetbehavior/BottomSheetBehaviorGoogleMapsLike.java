/*
 * Moves a bottom sheet inside a CoordinatorLayout between integer-coded resting positions. Direct
 * touch drags go through a ViewDragHelper whose callback clamps the motion and picks a resting top
 * on release. Nested scrolls from a scrolling descendant move the sheet in onNestedPreScroll and
 * snap it in onStopNestedScroll. Two state values are kept: the behavior's own state field, which
 * drives listeners and touch rules, and the shared SheetStateHolder state, which picks the group
 * of positions (3–5, 8–9 or 10–11) that a release or nested scroll may snap between. onLayoutChild
 * must run before setState or the touch hooks, since it computes the offsets, creates the drag
 * helper and records the sheet and its scrolling child.
 */
package com.velnenex.custombottomsheetbehavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.velnenex.custombottomsheetbehavior.state.SheetStateHolder;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Utility interaction for implementing a Google Maps-like bottom sheet,
 * the kind of interaction used to display supplemental content on the
 * map interface
 */
public class BottomSheetBehaviorGoogleMapsLike<V extends View> extends CoordinatorLayout.Behavior<V> {
    
    /**
     * Created once, in the first onLayoutChild, from dragCallback and reused afterwards.
     */
    private ViewDragHelper dragHelper;
    /**
     * Height of the CoordinatorLayout, refreshed on each layout. When hideable it is also the
     * lowest drag limit and the top used for the hidden state.
     */
    private int parentHeight;
    /**
     * Weak reference to the sheet, replaced on each layout. It is null until the first layout,
     * which setState checks before animating.
     */
    private WeakReference<V> viewRef;
    /**
     * Holds the first NestedScrollingChild found depth-first inside the sheet. The referent may be
     * null when the sheet has none.
     */
    private WeakReference<View> nestedScrollingChildRef;
    /**
     * Obtained on the first touch event of a gesture; resetTouch recycles it on each ACTION_DOWN.
     */
    private VelocityTracker velocityTracker;
    /**
     * Pointer that went down on the scrolling child. tryCaptureView compares against it to leave
     * that pointer's gesture to the child's own scrolling.
     */
    private int activePointerId;
    /**
     * Visible height of the sheet when collapsed, never negative.
     */
    private int peekHeight;
    /**
     * Top of the sheet when collapsed (parentHeight minus peekHeight). onLayoutChild keeps it no
     * higher than expandedOffset.
     */
    private int collapsedOffset;
    /**
     * Top of the sheet in states 7 and 9, read from the search_offset dimension in the
     * two-argument constructor.
     */
    private int halfExpandedOffset = 0;
    /**
     * Top of the sheet in state 12, read from the route_offset dimension.
     */
    private int routeOffset = 0;
    
    /**
     * When true, a drag may go down to parentHeight and settleToState accepts state 6.
     */
    private boolean hideable;
    
    // State codes: 1 dragging, 2 settling, 3 anchor point, 4 expanded, 5 collapsed,
    // 6 hidden; 7 to 12 are the additional positions of this sheet.
    private int state = 3;
    
    /**
     * True from a down on the scrolling child until up or cancel. While set, the drag helper may
     * not capture the sheet, so the child keeps the gesture.
     */
    private boolean touchingScrollingChild;
    
    /**
     * Y of the last ACTION_DOWN, compared with the touch slop in both onInterceptTouchEvent and
     * onTouchEvent.
     */
    private int initialY;
    
    /**
     * dy of the last nested pre-scroll: positive means the finger moved up. onStartNestedScroll
     * resets it to 0, and onStopNestedScroll reads it as the snap direction.
     */
    private int lastNestedScrollDy = -1;
    /**
     * Top of the sheet in state 3, in pixels.
     */
    private int anchorPoint;
    /**
     * Top of the fully expanded sheet: parent height minus sheet height, never below 0.
     */
    private int expandedOffset;
    /**
     * Set once onNestedPreScroll has handled the current gesture; onStopNestedScroll snaps only
     * when it is true and then clears it.
     */
    private boolean nestedScrolled;
    /**
     * When false, the touch and nested-scroll hooks return early. settleToState sets it to false
     * for states 6, 7 and 12 and to true for the others.
     */
    private boolean draggable = true;
    /**
     * Set to true by the two-argument constructor. When false, a release that would collapse the
     * sheet sends it to the anchor point instead.
     */
    private boolean fitToContents;
    /**
     * Kept so that setState can read dimension resources.
     */
    private Context context;
    /**
     * True when a gesture starts outside both the sheet and its scrolling child, or when the sheet
     * is hidden or not draggable. An up or cancel clears it.
     */
    private boolean ignoreEvents;


    /**
     * Default constructor for instantiating BottomSheetBehaviorGoogleMapsLike.
     */
    public BottomSheetBehaviorGoogleMapsLike() {
    }
    
    /**
     * Reads peek height and hideability from the design library's BottomSheetBehavior attributes,
     * then the anchor point from the custom attributes, and two offsets from dimension resources.
     * parentHeight is still 0 here, so setPeekHeight leaves collapsedOffset at minus the peek
     * height until onLayoutChild recomputes it.
     */
    public BottomSheetBehaviorGoogleMapsLike(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                android.support.design.R.styleable.BottomSheetBehavior_Layout);
        setPeekHeight(typedArray.getDimensionPixelSize(
                android.support.design.R.styleable.BottomSheetBehavior_Layout_behavior_peekHeight, 0));
        setHideable(typedArray.getBoolean(
                android.support.design.R.styleable.BottomSheetBehavior_Layout_behavior_hideable, false));
        // Each TypedArray is recycled once read, before the next one is obtained.
        typedArray.recycle();
        // 700 pixels stays only when attrs is null. Otherwise the custom attribute replaces it,
        // falling back to 0 when that attribute is absent.
        anchorPoint = 700;
        fitToContents = true;
        TypedArray typedArray1 = context.obtainStyledAttributes(attrs, R.styleable.CustomBottomSheetBehavior);
        if (attrs != null) {
            anchorPoint = (int) typedArray1.getDimension(R.styleable.CustomBottomSheetBehavior_anchorPoint, 0);
        }
        typedArray1.recycle();
        this.context = context;
        // Both offsets are fixed at construction; later resource or configuration changes are not
        // picked up.
        halfExpandedOffset = this.context.getResources().getDimensionPixelSize(R.dimen.search_offset);
        routeOffset = this.context.getResources().getDimensionPixelSize(R.dimen.route_offset);
    }
    
    
    /**
     * Gets a BottomSheetBehaviorGoogleMapsLike for the provided <code>View</code>.
     *
     * @param view The View that the BottomSheetBehaviorGoogleMapsLike wraps.
     * @return The BottomSheetBehaviorGoogleMapsLike associated with the
     * <code>View</code>.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehaviorGoogleMapsLike<V> from(V view) {
        // Only a direct child of a CoordinatorLayout carries CoordinatorLayout.LayoutParams, which
        // is where the behavior is stored.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params)
                .getBehavior();
        // Throws rather than returning null, so callers never need a null check.
        if (!(behavior instanceof BottomSheetBehaviorGoogleMapsLike)) {
            throw new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehaviorGoogleMapsLike");
        }
        // The generic type V cannot be checked at runtime, so the cast is unchecked.
        return (BottomSheetBehaviorGoogleMapsLike<V>) behavior;
    }
    
    /**
     * Drag helper callback. It decides whether a touch may capture the sheet, clamps vertical
     * motion, and on release chooses the resting top based on the shared holder state.
     */
    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        
        int clamp(int value, int min, int max) {
            if (value < min) return min;
            if (value > max) return max;
            return value;
        }
        
        // Example: parent 1000, expandedOffset 200, collapsedOffset 900, not hideable gives a
        // range of 700. When hideable the range runs to the parent's bottom instead.
        @Override
        public int getViewVerticalDragRange(View child) {
            int mult = hideable ? parentHeight : collapsedOffset;
            return mult - expandedOffset;
        }
        
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Uses the same bounds as getViewVerticalDragRange, so a drag never lifts the sheet
            // above expandedOffset.
            return clamp(top, expandedOffset, hideable ? parentHeight : collapsedOffset);
        }

        @Override
        public void onViewDragStateChanged(int newState) {
            // Only entry into dragging is reported here. Settling and resting states come from
            // onViewReleased and SettleRunnable.
            if (newState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(1);
            }
        }
        
        @Override
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
            // A negative yVel means the finger was moving up. A zero velocity picks the nearer of
            // the group's two tops, with ties going to the lower one.
            int top;
            int targetState;
            switch (SheetStateHolder.getInstance().state) {
                case 3:
                case 4:
                case 5:
                    // Example: top 500, expanded 200, collapsed 900, zero velocity gives |300| <
                    // |400|, so the sheet goes to expanded (state 4).
                    targetState = 4;
                    if (yVel < 0) {
                        top = expandedOffset;
                    } else if (yVel == 0f) {
                        int currentTop = releasedChild.getTop();
                        if (Math.abs(currentTop - expandedOffset)
                                < Math.abs(currentTop - collapsedOffset)) {
                            top = expandedOffset;
                        } else {
                            top = collapsedOffset;
                            targetState = 5;
                        }
                    } else {
                        top = collapsedOffset;
                        targetState = 5;
                    }
                    // With fitToContents false, a collapse target becomes the anchor point and
                    // state 3.
                    if (!fitToContents && targetState == 5) {
                        targetState = 3;
                        top = anchorPoint;
                    }
                    break;
                // Holder states 8 and 9 snap between halfExpandedOffset (state 9) and
                // collapsedOffset (state 8).
                case 8:
                case 9:
                    targetState = 8;
                    top = releasedChild.getTop();
                    if (yVel < 0 || (yVel == 0f && Math.abs(top -halfExpandedOffset) <
                            Math.abs(top - collapsedOffset))) {
                        top = halfExpandedOffset;
                        targetState = 9;
                    } else {
                        top = collapsedOffset;
                    }
                    break;
                // Holder states 10 and 11 snap between expandedOffset (state 11) and
                // collapsedOffset (state 10).
                case 10:
                case 11:
                    top = releasedChild.getTop();
                    if (yVel < 0 || (yVel == 0f && Math.abs(top -expandedOffset) <
                            Math.abs(top - collapsedOffset))) {
                        top = expandedOffset;
                        targetState = 11;
                    } else {
                        top = collapsedOffset;
                        targetState = 10;
                    }
                    break;
                // Any other holder state, such as 6, 7 or 12, sends the sheet to top 0 with target
                // state 6.
                default:
                    top = 0;
                    targetState = 6;
                    break;
            }
            // settleCapturedViewAt returns true while motion remains; a SettleRunnable then
            // finishes the animation frame by frame. False means the sheet is already in place, so
            // the target state is set at once.
            if(dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                setStateInternal(2);
                ViewCompat.postOnAnimation(releasedChild,
                        new SettleRunnable(releasedChild, targetState));
            } else {
                setStateInternal(targetState);
            }
        }
        
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Every position change, whether from dragging or settling, reports a slide offset to
            // the listeners.
            updateSlideOffset(top);
        }
        
        // Capture is refused while already dragging or while the finger is on the scrolling child.
        // In states 4, 7, 9, 11 and 12 it is also refused for the scrolling child's pointer while
        // that child can still scroll toward its top, so the list scrolls instead of the sheet
        // moving. Only the sheet itself is ever captured.
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Log.d("scroll", "tryCaptureView: ");
            if (state == 1) {
                return false;
            }
            if (touchingScrollingChild) {
                return false;
            }
            if ((state == 4 || state == 9 ||
                    state == 7 || state == 12 || state == 11) && activePointerId == pointerId) {
                View scroll = nestedScrollingChildRef.get();
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    return false;
                }
            }
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the current left, so the sheet moves only vertically.
            return child.getLeft();
        }

    };
    
    /**
     * Callers check that callbacks is non-null before calling this.
     */
    private void dispatchOnSlide(View bottomSheet, float slideOffset) {
        for (BottomSheetCallback ca : callbacks) {
            ca.onSlide(bottomSheet, slideOffset);
        }
    }
    
    /**
     * Depth-first search that returns the view itself if it is a NestedScrollingChild, otherwise
     * the first such descendant, or null.
     */
    private View findScrollingChild(View view) {
        if (view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }
    
    /**
     * Setting the same state again is a no-op, so listeners see only real changes. Listeners are
     * notified only while the sheet is still referenced and at least one callback has been added.
     */
    private void setStateInternal(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        View bottomSheet = viewRef.get();
        if (bottomSheet != null && callbacks != null) {
            dispatchOnStateChanged(bottomSheet, state);
        }
    }
    
    private void dispatchOnStateChanged(View bottomSheet, int newState) {
        for (BottomSheetCallback callback : callbacks) {
            callback.onStateChanged(bottomSheet, newState);
        }
    }
    
    /**
     * Between the collapsed and expanded tops the offset runs from 0 to 1; below collapsed it is
     * negative, scaled by peekHeight. Example: collapsed 900, expanded 200, top 550 gives 350/700
     * = 0.5; top 950 with peek 100 gives -0.5.
     */
    private void updateSlideOffset(int top) {
        final View bottomSheet = viewRef.get();
        if (bottomSheet != null && callbacks != null) {
            float slideOffsetCoef;
            if (top > collapsedOffset) {
                slideOffsetCoef = (float) (collapsedOffset - top)
                        / (peekHeight);
            } else {
                slideOffsetCoef = (float) (collapsedOffset - top)
                        / (collapsedOffset - expandedOffset);
            }
            dispatchOnSlide(bottomSheet, slideOffsetCoef);
        }
    }
    
    /**
     * Forgets the active pointer and releases the velocity tracker; the next touch event obtains a
     * new one.
     */
    private void resetTouch() {
        activePointerId = ViewDragHelper.INVALID_POINTER;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    
    /**
     * Gets the height of the bottom sheet when it is collapsed.
     *
     * @return The height of the collapsed bottom sheet in pixels.
     * @attr ref android.support.design.R.styleable#BottomSheetBehavior_Layout_behavior_peekHeight
     */
    public final int getPeekHeight() {
        return peekHeight;
    }
    
    /**
     * Sets the height of the bottom sheet when it is collapsed.
     *
     * @param peekHeight The height of the collapsed bottom sheet in pixels.
     * @attr ref android.support.design.R.styleable#BottomSheetBehavior_Layout_behavior_peekHeight
     */
    public final void setPeekHeight(int peekHeight) {
        // Negative heights are stored as 0.
        this.peekHeight = Math.max(0, peekHeight);
        // Uses the last known parentHeight; onLayoutChild recomputes collapsedOffset with the real
        // height.
        this.collapsedOffset = parentHeight - peekHeight;
    }
    
    
    
    /**
     * The cast assumes the Parcelable came from onSaveInstanceState. Dragging (1) and settling (2)
     * cannot resume after restore, so they become collapsed (5). The holder is synchronized so
     * that release and scroll logic use the same group.
     */
    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child,
                                       Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());
        if (ss.state == 1 || ss.state == 2) {
            this.state = 5;
        } else {
            this.state = ss.state;
        }
        SheetStateHolder.getInstance().state = this.state;
    }
    
    /**
     * If the sheet already rests exactly at expanded (holder 4 or 11) or half-expanded (holder 9),
     * the state is only confirmed and no snap runs.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        int top = child.getTop();
        if (top == expandedOffset && SheetStateHolder.getInstance().state == 4) {
            setStateInternal(4);
            return;
        } else if (child.getTop() == expandedOffset && SheetStateHolder.getInstance().state == 11) {
            setStateInternal(11);
            return;
        } else if (child.getTop() == halfExpandedOffset && SheetStateHolder.getInstance().state == 9) {
            setStateInternal(9);
            return;
        }
        // Snapping happens only after a nested scroll from the recorded child actually moved the
        // sheet in this gesture.
        if (nestedScrollingChildRef == null ||
                target != nestedScrollingChildRef.get() || !nestedScrolled) {
            return;
        }
        int top1 = child.getTop();
        int dy;
        int targetState;
        // In group 3–5, an upward last scroll goes from collapsed to the anchor, otherwise to
        // expanded. A downward or zero scroll collapses when fitToContents is set and the holder
        // is not 4; from expanded it stops at the anchor.
        switch (SheetStateHolder.getInstance().state) {
            case 3:
            case 4:
            case 5:
                targetState = 4;
                if(lastNestedScrollDy > 0) {
                    //scrolled up
                    if (SheetStateHolder.getInstance().state == 5) {
                        dy = anchorPoint;
                        targetState = 3;
                    } else {
                        dy = expandedOffset;
                    }
                } else {
                    if (SheetStateHolder.getInstance().state != 4 && fitToContents) {
                        dy = collapsedOffset;
                        targetState = 5;
                    } else {
                        targetState = 3;
                        dy = anchorPoint;
                    }
                }
                break;
            // In holder states 6, 7 and 12 the sheet is left where it is, and nestedScrolled stays
            // set.
            case 6:
            case 7:
            case 12:
                return;
            // Both directions use the same rule: the nearer of halfExpandedOffset and
            // collapsedOffset, with ties going to collapsed. Example: top 700, half 400, collapsed
            // 900 gives 300 ≥ 200, so the sheet collapses (state 8).
            case 8:
                if (lastNestedScrollDy > 0) {
                    if (Math.abs(top1 - halfExpandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 8;
                        dy = collapsedOffset;
                    } else {
                        dy = halfExpandedOffset;
                        targetState = 9;
                    }
                } else {
                    if (Math.abs(top1 - halfExpandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 8;
                        dy = collapsedOffset;
                    } else {
                        dy = halfExpandedOffset;
                        targetState = 9;
                    }
                }
                break;
            // Same rule as case 8, so a scroll ending at or past the midpoint collapses even from
            // the half-expanded state.
            case 9:
                if (lastNestedScrollDy > 0) {
                    if (Math.abs(top1 - halfExpandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 8;
                        dy = collapsedOffset;
                    } else {
                        dy = halfExpandedOffset;
                        targetState = 9;
                    }
                } else {
                    if (Math.abs(top1 - halfExpandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 8;
                        dy = collapsedOffset;
                    } else {
                        dy = halfExpandedOffset;
                        targetState = 9;
                    }
                }
                break;
            // Nearer of expandedOffset and collapsedOffset, with ties going to collapsed (10).
            case 10:
                if (lastNestedScrollDy > 0) {
                    if (Math.abs(top1 - expandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 10;
                        dy = collapsedOffset;
                    } else {
                        dy = expandedOffset;
                        targetState = 11;
                    }
                } else {
                    if (Math.abs(top1 - expandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 10;
                        dy = collapsedOffset;
                    } else {
                        dy = expandedOffset;
                        targetState = 11;
                    }
                }
                break;
            case 11:
                if (lastNestedScrollDy > 0) {
                    if (Math.abs(top1 - expandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 10;
                        dy = collapsedOffset;
                    } else {
                        dy = expandedOffset;
                        targetState = 11;
                    }
                } else {
                    if (Math.abs(top1 - expandedOffset) >= Math.abs(top1 - collapsedOffset)) {
                        targetState = 10;
                        dy =collapsedOffset;
                    } else {
                        dy = expandedOffset;
                        targetState = 11;
                    }
                }
                break;
            // -1 marks an unknown holder state; the holder keeps its value below.
            default:
                dy = -1;
                targetState = -1;
                break;
        }
        // The holder is updated before the animation starts, so events during settling already use
        // the new group.
        SheetStateHolder.getInstance().state = targetState == -1 ? SheetStateHolder.getInstance().state : targetState;
        // smoothSlideViewTo animates without a captured pointer, and the same settle-then-report
        // pattern as a drag release follows.
        if(dragHelper.smoothSlideViewTo(child, child.getLeft(), dy)) {
            setStateInternal(2);
            ViewCompat.postOnAnimation(child,
                    new SettleRunnable(child, targetState));
        } else {
            setStateInternal(targetState);
        }
        // Cleared so that a later stop without any scroll does not snap again.
        nestedScrolled = false;

    }
    
    /**
     * Moves the sheet before the scrolling child scrolls. consumed[1] tells the child how much of
     * dy the sheet used, and the child scrolls the rest.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        if (!draggable) {
            return;
        }
        // Scrolls from any descendant other than the recorded scrolling child are ignored.
        if (target != nestedScrollingChildRef.get()) {
            return;
        }
        int top = child.getTop();
        int nextTop = top - dy;
        Log.d("scroll", "onNestedPreScroll: " + SheetStateHolder.getInstance().state);
        switch (SheetStateHolder.getInstance().state) {
            case 3:
            case 4:
            case 5:
                // A scroll that would cross the anchor point, upward from collapsed or downward
                // from expanded, stops exactly at the anchor and consumes all of dy. Example: top
                // 900, anchor 700, dy 250 gives nextTop 650, diff -200, and the sheet rises 200 to
                // the anchor. The early return skips recording lastNestedScrollDy.
                if ((state == 5 && nextTop < anchorPoint)
                    || (state == 4 && nextTop > anchorPoint)){
                    int diff = anchorPoint - top;
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, diff);
                    updateSlideOffset(child.getTop());
                    nestedScrolled = true;
                    setStateInternal(3);
                    return;
                }
                if (dy > 0) { // up
                    // An upward scroll past expandedOffset is clamped. Example: top 300, expanded
                    // 200, dy 150 consumes only 100, and the child scrolls the other 50.
                    if (nextTop < expandedOffset) {
                        int diff = top - expandedOffset;
                        consumed[1] = diff;
                        ViewCompat.offsetTopAndBottom(child, -diff);
                        setStateInternal(4);
                    } else {
                        consumed[1] = dy;
                        ViewCompat.offsetTopAndBottom(child, -dy);
                        setStateInternal(1);
                    }
                } else if (dy < 0) { // dragging down
                    // The sheet moves down only once the child's content is scrolled to its top,
                    // so the list scrolls back first.
                    if (!ViewCompat.canScrollVertically(target, -1)) {
                        // Inside the range the sheet follows the finger; at or past
                        // collapsedOffset it is pinned there with the collapsed state.
                        if (nextTop < collapsedOffset) {
                            consumed[1] = dy;
                            ViewCompat.offsetTopAndBottom(child, -dy);
                            setStateInternal(1);
                        } else {
                            int diff = top - collapsedOffset;
                            consumed[1] = diff;
                            ViewCompat.offsetTopAndBottom(child, -diff);
                            setStateInternal(5);
                        }
                    }
                }
                break;
            // In holder states 6, 7 and 12 nothing is consumed and the child scrolls alone.
            case 6:
            case 7:
            case 12:
                return;
            // Same pattern as group 3–5, but with halfExpandedOffset as the upper limit and no
            // anchor crossing.
            case 8:
            case 9:
                if (dy > 0) { // up
                    if (nextTop < halfExpandedOffset) {
                        int diff = top - halfExpandedOffset;
                        consumed[1] = diff;
                        ViewCompat.offsetTopAndBottom(child, -diff);
                        setStateInternal(9);
                    } else {
                        consumed[1] = dy;
                        ViewCompat.offsetTopAndBottom(child, -dy);
                        setStateInternal(1);
                    }
                } else if (dy < 0) { // dragging down
                    if (!ViewCompat.canScrollVertically(target, -1)) {
                        if (nextTop <= collapsedOffset) {
                            consumed[1] = dy;
                            ViewCompat.offsetTopAndBottom(child, -dy);
                            setStateInternal(1);
                        } else {
                            int diff = top - collapsedOffset;
                            consumed[1] = diff;
                            ViewCompat.offsetTopAndBottom(child, -diff);
                            setStateInternal(8);
                        }
                    }
                }
                break;
            // Same pattern again, but with expandedOffset as the upper limit and states 10 and 11
            // at the limits.
            case 10:
            case 11:
                if (dy > 0) { // up
                    if (nextTop < expandedOffset) {
                        int diff = top - expandedOffset;
                        consumed[1] = diff;
                        ViewCompat.offsetTopAndBottom(child, -diff);
                        setStateInternal(11);
                    } else {
                        consumed[1] = dy;
                        ViewCompat.offsetTopAndBottom(child, -dy);
                        setStateInternal(1);
                    }
                } else if (dy < 0) { // dragging down
                    if (!ViewCompat.canScrollVertically(target, -1)) {
                        if (nextTop <= collapsedOffset) {
                            consumed[1] = dy;
                            ViewCompat.offsetTopAndBottom(child, -dy);
                            setStateInternal(1);
                        } else {
                            int diff = top - collapsedOffset;
                            consumed[1] = diff;
                            ViewCompat.offsetTopAndBottom(child, -diff);
                            setStateInternal(10);
                        }
                    }
                }
                break;
        }
        // The slide is reported and dy recorded for onStopNestedScroll to read as the direction.
        updateSlideOffset(child.getTop());
        this.lastNestedScrollDy = dy;
        nestedScrolled = true;
    }

    /**
     * Runs once per animation frame and reposts itself while the drag helper keeps settling. When
     * settling ends it reports the target state.
     */
    private class SettleRunnable implements Runnable {
        
        private final View view;
        private final int targetState;
        
        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }
        
        @Override
        public void run() {
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }
    
    /**
     * Maps a state code to a target top, a holder group and whether the sheet may be dragged;
     * states 7, 12 and 6 make it non-draggable. State 6 is accepted only when hideable, and any
     * other unknown code, including 1 and 2, throws.
     */
    void settleToState(View child, int state) {
        int top;
        int targetState;
        if (state == 5) {
            top = collapsedOffset;
            SheetStateHolder.getInstance().state = 5;
            targetState = 5;
            setDraggable(true);
        } else if (state == 3) {
            SheetStateHolder.getInstance().state = 3;
            targetState = 3;
            top = anchorPoint;
            setDraggable(true);
        } else if (state == 4) {
            SheetStateHolder.getInstance().state = 4;
            targetState = 4;
            top = expandedOffset;
            setDraggable(true);
            
        } else if (state == 7) {
            SheetStateHolder.getInstance().state = 7;
            targetState = 7;
            top = halfExpandedOffset;
            setDraggable(false);
        } else if (state == 9){
            SheetStateHolder.getInstance().state = 9;
            targetState = 9;
            top = halfExpandedOffset;
            setDraggable(true);
        } else if (state == 11) {
            SheetStateHolder.getInstance().state = 11;
            targetState = 11;
            top = expandedOffset;
            setDraggable(true);
        } else if (state == 8) {
            SheetStateHolder.getInstance().state = 8;
            targetState = 8;
            top = collapsedOffset;
            setDraggable(true);
        } else if (state == 10) {
            SheetStateHolder.getInstance().state = 10;
            targetState = 10;
            top = collapsedOffset;
            setDraggable(true);
        } else if(state == 12) {
            targetState = 12;
            SheetStateHolder.getInstance().state = 12;
            top = routeOffset;
            setDraggable(false);
        } else if (hideable && state == 6) {
            SheetStateHolder.getInstance().state = 6;
            targetState = 6;
            top = parentHeight;
            setDraggable(false);
        } else {
            throw new IllegalArgumentException("Illegal state argument: " + state);
        }
        // Animates when the sheet is not yet at the target top; otherwise the state is set
        // directly.
        if(dragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(2);
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, targetState));
        } else {
            setStateInternal(state);
        }
    }
    
    /**
     * Created on the first addBottomSheetCallback call and null until then, which the dispatch
     * paths check.
     */
    private Vector<BottomSheetCallback> callbacks;
    
    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (callbacks == null)
            this.callbacks = new Vector<>();
        callbacks.add(callback);
    }
    
    /**
     * Changes only the flag; the drag range and acceptance of state 6 follow on their next use.
     */
    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }
    
    /**
     * Lets the parent place the sheet, recomputes the offsets from the real sizes, then shifts the
     * sheet to the top for the current state and synchronizes the holder.
     */
    @Override
    public boolean  onLayoutChild(CoordinatorLayout parent, V child,
                                  int layoutDirection) {
        // Propagates fitsSystemWindows from the parent to the sheet before it is laid out.
        if (parent.getFitsSystemWindows() && !child.getFitsSystemWindows()) {
            child.setFitsSystemWindows(true);
        }
        // Saved before the parent lays the sheet out, so that a drag or settle in progress can be
        // restored.
        int savedTop = child.getTop();
        // First let the parent lay it out
        parent.onLayoutChild(child, layoutDirection);
        // Offset the bottom sheet
        parentHeight = parent.getHeight();
        // Example: parent 1000 and sheet 800 give 200. A sheet taller than the parent gives 0.
        expandedOffset = Math.max(0, parentHeight - child.getHeight());
        // Example: peek 100 gives 900. A peek larger than the space below expandedOffset makes
        // collapsed equal to expanded.
        collapsedOffset = Math.max(parentHeight - peekHeight, expandedOffset);
        if (state == 3) {
            ViewCompat.offsetTopAndBottom(child, anchorPoint);
            SheetStateHolder.getInstance().state = 3;
        } else if (state == 4) {
            ViewCompat.offsetTopAndBottom(child, expandedOffset);
            SheetStateHolder.getInstance().state = 4;
        } else if (state == 7) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
            SheetStateHolder.getInstance().state = 7;
        } else if (state == 9) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
            SheetStateHolder.getInstance().state = 9;
        } else if (hideable && state == 6) {
            ViewCompat.offsetTopAndBottom(child, parentHeight);
            SheetStateHolder.getInstance().state = 6;
        } else if (state == 8) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
            SheetStateHolder.getInstance().state = 8;
        } else if (state == 5) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
            SheetStateHolder.getInstance().state = 5;
        } else if (state == 11) {
            ViewCompat.offsetTopAndBottom(child, expandedOffset);
            SheetStateHolder.getInstance().state = 11;
        } else if (state == 10) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
            SheetStateHolder.getInstance().state = 10;
        } else if(state == 12) {
            ViewCompat.offsetTopAndBottom(child, routeOffset);
            SheetStateHolder.getInstance().state = 12;
        } else if (state == 1 || state == 2) {
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        }
        // The helper is created once and reused on later layouts.
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }

        // Both references are refreshed on every layout so they follow the current sheet and
        // scrolling child.
        viewRef = new WeakReference<>(child);
        nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // A hidden or non-draggable sheet ignores the gesture and never intercepts.
        if (!child.isShown() || !draggable) {
            ignoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        // A new gesture starts with no active pointer and a fresh velocity tracker.
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Reset the ignore flag
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialY = (int) event.getY();
                View scroll =
                        nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
                // A down on the scrolling child records its pointer, so tryCaptureView and the
                // move check below leave that gesture to the child.
                if (scroll != null &&
                        parent.isPointInChildBounds(scroll, initialX, initialY)) {
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchingScrollingChild = true;
                }
                // A down that is neither on the scrolling child nor inside the sheet is ignored
                // for the rest of the gesture.
                ignoreEvents = activePointerId == MotionEvent.INVALID_POINTER_ID &&
                        !parent.isPointInChildBounds(child, initialX, initialY);
                break;
            default:
                break;
        }
        if (!ignoreEvents && dragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // The drag helper declined. A move is still intercepted when the sheet is not already
        // dragging, the touch point is outside the scrolling child, and the finger has passed the
        // touch slop since the down.
        View scroll = nestedScrollingChildRef.get();
        return action == MotionEvent.ACTION_MOVE && scroll != null &&
                !ignoreEvents && state != 1 &&
                !parent.isPointInChildBounds(scroll, (int) event.getX(),
                        (int) event.getY()) &&
                Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop();
    }
    
    /**
     * The fling is consumed outright when it comes from the recorded child and the sheet is not in
     * 4, 7, 9, 11 or 12. In those states the decision goes to the superclass, so the child can
     * fling its content.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return target == nestedScrollingChildRef.get() &&
                (state != 4 && state != 9 && state != 11 && state != 7 && state != 12 ||
                        super.onNestedPreFling(coordinatorLayout, child, target,
                                velocityX, velocityY));
    }
    
    /**
     * Only vertical nested scrolls are accepted, and the per-gesture direction and moved flag are
     * reset for each new scroll.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (!draggable) {
            return false;
        }
        lastNestedScrollDy = 0;
        nestedScrolled = false;
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
    
    public int getAnchorPoint() {
        return anchorPoint;
    }
    
    /**
     * Saves only the own state field; the offsets are recomputed on the next layout.
     */
    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return new SavedState(super.onSaveInstanceState(parent, child), state);
    }
    
    /**
     * Sets the state of the bottom sheet. The bottom sheet will transition to that state with
     * animation.
     *
     * @param state The state code to move to.
     */
    public final void setState(final int state) {
        // A request for the current state does nothing, so no animation or listener call follows.
        if (state == this.state) {
            return;
        }
        if (viewRef == null) {
            // The view is not laid out yet; store the state and let onLayoutChild apply it later
            if (state != 2 && state == 6) {
                this.state = state;
                SheetStateHolder.getInstance().state = state;
            }
            return;
        }
        final V child = viewRef.get();
        if (child == null) {
            return;
        }
        // States 5, 8, 9 and 10 first set a per-state peek height from resources, which recomputes
        // collapsedOffset from the last known parentHeight before the sheet settles.
        if (state == 5) {
            setPeekHeight(context.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_state_collapsed_offset));
        } else if (state == 9 || state == 8) {
            setPeekHeight(context.getResources().getDimensionPixelSize(R.dimen.row_count_height));
        } else if(state == 10) {
            setPeekHeight(context.getResources().getDimensionPixelSize(R.dimen.route_collapse));
        }
        // Start the animation; wait until a pending layout if there is one.
        ViewParent parent = child.getParent();
        // If a layout is pending on a sheet that is already laid out, the move is posted so it
        // uses the offsets from that layout.
        if (parent != null && parent.isLayoutRequested() && ViewCompat.isLaidOut(child)) {
            child.post(() -> settleToState(child, state));
        } else {
            settleToState(child, state);
        }
    }
    
    /**
     * Gates the touch and nested-scroll hooks; the next settleToState overwrites it.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
    
    /**
     * Feeds the gesture to the drag helper and forces capture of the sheet once the finger passes
     * the touch slop.
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || !draggable) {
            return false;
        }
        int action = event.getActionMasked();
        // A new down while the sheet is being dragged is consumed without going to the helper.
        if (state == 1 && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // The helper sees each event before resetTouch clears the pointer on ACTION_DOWN.
        if (dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        // Record the velocity
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // The ViewDragHelper tries to capture only the top-most View. We have to explicitly tell it
        // to capture the bottom sheet in case it is not captured and the touch slop is passed.
        if (action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
            // initialY comes from the ACTION_DOWN seen in onInterceptTouchEvent.
            if (Math.abs(initialY - event.getY()) > dragHelper.getTouchSlop()) {
                dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        // Events are consumed unless the gesture was marked as ignored.
        return !ignoreEvents;
    }
    
    /**
     * Gets the current state of the bottom sheet.
     *
     * @return The current state code.
     */
    public final int getState() {
        // Returns the behavior's own state, which can differ from the shared holder state, for
        // example during a drag or settle.
        return state;
    }

    /**
     * Callback for monitoring events about bottom sheets.
     */
    public abstract static class BottomSheetCallback {

        /**
         * Called when the bottom sheet changes its state.
         *
         * @param bottomSheet The bottom sheet view.
         * @param newState The new state code.
         */
        public abstract void onStateChanged(View bottomSheet, int newState);

        /**
         * Called when the bottom sheet is being dragged.
         *
         * @param bottomSheet The bottom sheet view.
         * @param slideOffset The new offset of this bottom sheet. Offset increases as this
         * bottom sheet is moving upward. From 0 to 1 the sheet is between collapsed and
         * expanded states and below 0 it is under the collapsed position.
         */
        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
    
    /**
     * Parcels the sheet state as a single int after the superclass state; the constructor reads
     * the fields in the same order writeToParcel writes them.
     */
    protected static class SavedState extends View.BaseSavedState {
        
        /**
         * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
            
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        final int state;
        
        public SavedState(Parcel source) {
            super(source);
            // Reads the int that writeToParcel appended after the superclass data.
            state = source.readInt();
        }
        
        public SavedState(Parcelable superState, int state) {
            super(superState);
            this.state = state;
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
        }
    }
}
