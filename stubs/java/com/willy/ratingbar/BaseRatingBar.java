// Stand-in for the star rating bar of com.willy.ratingbar, which no package registry serves.
// Holds only what the app uses: rating get/set and a change listener; stars are drawn in code.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws numStars five-pointed stars, filled up to the rating (partial stars are filled in part).
 * A touch or drag sets the rating in steps of stepSize. In a right-to-left layout the stars fill
 * from the right. From XML it reads the framework attributes android:numStars, android:stepSize,
 * android:rating and android:isIndicator (an indicator ignores touches).
 */
public class BaseRatingBar extends View {

    /** Told of every change of the rating, by the user or by {@link #setRating(float)}. */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_STAR_DP = 24;

    private int numStars = 5;
    private float stepSize = 1f;
    private float rating;
    private boolean indicator;
    private OnRatingChangeListener listener;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starPathSize = -1;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stars are drawn in these fixed colours, while the library draws empty and filled star
        // drawables that a layout can choose.
        emptyPaint.setColor(0xFFE0E0E0);
        filledPaint.setColor(0xFFFFC107);
        if (attrs != null) {
            // Framework android: attributes are read here, while the library reads its own srb_
            // attributes such as srb_numStars and srb_rating, which this stub ignores.
            numStars = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "numStars", numStars));
            float step = attrs.getAttributeFloatValue(ANDROID_NS, "stepSize", stepSize);
            stepSize = step > 0 ? step : 1f;
            rating = clamp(attrs.getAttributeFloatValue(ANDROID_NS, "rating", 0f));
            indicator = attrs.getAttributeBooleanValue(ANDROID_NS, "isIndicator", false);
        }
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        float value = clamp(rating);
        if (value == this.rating) {
            return;
        }
        this.rating = value;
        invalidate();
        if (listener != null) {
            listener.onRatingChange(this, value);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        if (Float.isNaN(value) || value < 0) {
            return 0;
        }
        return Math.min(value, numStars);
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private float starSize() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(h, w / numStars));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = Math.round(DEFAULT_STAR_DP * getResources().getDisplayMetrics().density);
        int w = numStars * star + getPaddingLeft() + getPaddingRight();
        int h = star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        buildStar(size);
        boolean rtl = isRtl();
        float top = getPaddingTop();
        for (int i = 0; i < numStars; i++) {
            float left = rtl ? getWidth() - getPaddingRight() - (i + 1) * size : getPaddingLeft() + i * size;
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(star, emptyPaint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0) {
                if (rtl) {
                    canvas.clipRect(size * (1 - fill), 0, size, size);
                } else {
                    canvas.clipRect(0, 0, size * fill, size);
                }
                canvas.drawPath(star, filledPaint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star inside a size x size box, point up. */
    private void buildStar(float size) {
        if (size == starPathSize) {
            return;
        }
        starPathSize = size;
        star.reset();
        float c = size / 2f;
        float outer = c * 0.95f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = (k % 2 == 0) ? outer : inner;
            float x = c + (float) (r * Math.cos(angle));
            float y = c + (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()));
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The rating a touch at x means: the stars up to x, rounded up to a whole step (at least one step). */
    private float ratingAt(float x) {
        float size = starSize();
        if (size <= 0) {
            return rating;
        }
        float offset = isRtl() ? getWidth() - getPaddingRight() - x : x - getPaddingLeft();
        float stars = offset / size;
        float stepped = (float) Math.ceil(stars / stepSize) * stepSize;
        return Math.max(stepSize, Math.min(numStars, stepped));
    }
}
