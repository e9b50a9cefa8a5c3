/*
 * Clips an image view to a rounded rectangle that covers the whole view, so the drawn image gets
 * rounded corners. Each draw rebuilds the clip path from the current width and height and then
 * lets ImageView draw inside it.
 */
package ir.norsaria.app.place_info.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectCornerImageView extends ImageView {
    private Path path;
    /**
     * Radius in canvas units, which are pixels here, used for both the x and y radius of every
     * corner.
     */
    private float cornerRadius = 4f;
    private RectF bounds;

    public RoundRectCornerImageView(Context context) {

        super(context);
        initPath();
    }

    public RoundRectCornerImageView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        initPath();
    }

    public RoundRectCornerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initPath();
    }

    private void initPath() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so a change in size is picked up without a layout callback.
        bounds = new RectF(0, 0, getWidth(), getHeight());
        // start from an empty path so earlier bounds do not pile up in the clip
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
