/*
 * Shows a title on one side and a value on the other, with a line under them. Title and line come
 * from XML attributes or setters, and the value comes only from setValue. Constructors inflate the
 * layout, and those given an AttributeSet then parse it.
 */
package ir.norsaria.app.place_info.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.norsaria.app.R;

public class WidgetReverseCountryParts extends RelativeLayout {
    TextView leftValueView, titleView;
    View lineView;

    /**
     * With no AttributeSet, the title and line keep their state from the layout until the setters
     * are called.
     */
    public WidgetReverseCountryParts(Context context) {
        super(context);
        initViews(context);

    }

    public WidgetReverseCountryParts(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        parseAttributes(attrs);

    }

    public WidgetReverseCountryParts(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        parseAttributes(attrs);
    }

    public WidgetReverseCountryParts(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        parseAttributes(attrs);
    }

    private void initViews(Context context) {
        View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reverse_widget_country_parts, this, true);
        titleView = v.findViewById(R.id.widget_reverse_country_tv_title);
        leftValueView = v.findViewById(R.id.widget_reverse_country_left_tv);
        lineView = v.findViewById(R.id.view_line);
    }

    private void parseAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ReverseCountryParts);
        int indexCount = array.getIndexCount();
        int attr;
        for (int i = 0; i < indexCount; i++) {
            // Each index is a position in the ReverseCountryParts styleable. An index other than 0
            // or 2 is ignored.
            attr = array.getIndex(i);
            // attr is an index into the ReverseCountryParts styleable
            switch (attr) {
                case 0:
                    // An absent value reads as false, which leaves the line unchanged.
                    boolean visibility = array.getBoolean(attr, false);
                    setUnderLineView(visibility);
                    break;
                case 2:

                    String text = array.getString(attr);
                    setTitle(text);
                    break;
            }
        }

        array.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * There is no attribute for the value, so it can only be set from code.
     */
    public void setValue(String value) {
        leftValueView.setText(value);
    }

    /**
     * true makes the line INVISIBLE, keeping its space. false makes no change, so a line already
     * hidden stays hidden.
     */
    public void setUnderLineView(boolean isVisible) {
        if (isVisible)
            lineView.setVisibility(INVISIBLE);
    }


}
