/*
 * Wraps a fixed layout resource in a RelativeLayout, with no attributes or behaviour of its own.
 * Every constructor builds the same view tree by inflating that layout once.
 */
package ir.norsaria.app.place_info.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import ir.norsaria.app.R;

public class WidgetCapcha extends RelativeLayout {
    public WidgetCapcha(Context context) {
        super(context);
        inflateLayout(context);
    }

    public WidgetCapcha(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public WidgetCapcha(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);

    }

    public WidgetCapcha(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as direct children of this
     * RelativeLayout, so nothing is returned or kept.
     */
    private void inflateLayout(Context context) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_nama_capcha, this, true);

    }
}
