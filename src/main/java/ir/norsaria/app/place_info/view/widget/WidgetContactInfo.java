/*
 * Shows a contact row made of a title, an icon and an arrow. A tap on the title dials one number,
 * and a tap elsewhere on the row opens or closes a list of more numbers. Construction inflates the
 * layout and looks up its views. When XML attributes are given, each attribute that is set goes to
 * its own setter. setItems fills the child container and installs the click listeners, and
 * removeChildren empties it. childCount and expanded are shared by setItems, its listeners and
 * removeChildren, and they decide whether a tap on the row expands the list, collapses it or does
 * nothing.
 */
package ir.norsaria.app.place_info.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.norsaria.app.R;
import ir.norsaria.app.util.UiUtils;

import java.util.ArrayList;

public class WidgetContactInfo extends RelativeLayout {
    TextView titleView;
    RelativeLayout parentLayout;
    public ImageView iconView, arrowView;
    View rootView, lineView;
    LayoutInflater inflater;
    public LinearLayout childContainer;
    TextView childTitleView;
    /**
     * Number of child rows added since the last removeChildren. A tap on the row only expands or
     * collapses while this is above zero.
     */
    int childCount = 0;
    /**
     * True while the child list is open. It is flipped only by the row's click listener.
     */
    boolean expanded = false;

    /**
     * With no AttributeSet there is nothing to parse, so a view made in code keeps whatever the
     * inflated layout sets.
     */
    public WidgetContactInfo(Context context) {
        super(context);
        initViews(context);
    }

    public WidgetContactInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because the attribute setters write to the views it looks up.
        initViews(context);
        parseAttributes(attrs);
    }

    public WidgetContactInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        parseAttributes(attrs);
    }

    public WidgetContactInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        parseAttributes(attrs);
    }

    private void initViews(Context context) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.widget_contact_info_parent, this, true);
        lineView = rootView.findViewById(R.id.widget_contact_info_parent_view_line);
        childContainer = rootView.findViewById(R.id.widget_contact_info_ll_child);
        parentLayout = rootView.findViewById(R.id.widget_contact_info_ll_parent);
        titleView = rootView.findViewById(R.id.widget_contact_info_parent_title_tv);
        iconView = rootView.findViewById(R.id.widget_contact_info_parent_icon_iv);
        arrowView = rootView.findViewById(R.id.arrow_drop_iv);


    }

    /**
     * Each helper reads the TypedArray again at the same index it was dispatched on, so a case
     * number and the index read by its helper must stay in step. Indexes that match no case are
     * ignored.
     */
    @SuppressLint("CustomViewStyleable")
    private void parseAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ContactInfoView);
        int indexCount = array.getIndexCount();
        int attr;
        for (int i = 0; i < indexCount; i++) {
            attr = array.getIndex(i);
            // attr is an index into the ContactInfoView styleable
            switch (attr) {
                case 6:
                    String title = array.getString(attr);
                    setTitle(title);
                    break;
                case 3:
                    setupIconView(array);
                    break;
                case 1:
                    setupEnableView(array);
                    break;
                case 4:
                    setupEnable(array);
                    break;
                case 2:
                    setHeightLine(array);
                    break;
                case 5:
                    setTitleSize(array);
                    break;
                case 0:
                    setColorTitle(array);
                    break;
            }
        }
        // The array is recycled only after the loop, since the helpers read from it during each
        // pass.
        array.recycle();
    }

    private void setupEnable(TypedArray array) {
        boolean b = array.getBoolean(4, false);
        setEnableExpandable(b);
    }

    private void setupEnableView(TypedArray array) {
        boolean b = array.getBoolean(1, false);
        setEnableView(b);

    }


    private void setupIconView(TypedArray array) {
        Drawable icon = array.getDrawable(3);
        iconView.setImageDrawable(icon);

    }

    /**
     * Resetting childCount keeps a later tap on the row from animating to the height of rows that
     * are gone.
     */
    public void removeChildren() {
        childContainer.removeAllViews();
        childCount = 0;
    }

    /**
     * items[0] is the number dialled from the title; items[1..] become child rows that each dial
     * their own number. For ["a","b","c"], two children are added; with one item there are none and
     * taps on the parent do nothing.
     */
    public void setItems(ArrayList<String> items) {// item 0 is parent 1 to size is child
        removeChildren();
        // Every fill starts from the collapsed arrow icon.
        arrowView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_more));

        for (int i = 1; i <= items.size() - 1; i++) {
            View childView = inflater.inflate(R.layout.widget_contact_info_child, childContainer, false);
            childTitleView = childView.findViewById(R.id.widget_contact_info_child_tv);
            childTitleView.setText(items.get(i));
            // A copy of i is taken per pass because the lambda can only capture a local that never
            // changes. The click then dials that row's own item.
            int position = i;
            childTitleView.setOnClickListener(view -> {
                UiUtils.UiHelper.dialNumber(getContext(), items.get(position));

            });
            childContainer.addView(childTitleView);
            childCount++;
        }

        // Callers must pass at least one item, since a tap on the title reads items.get(0).
        titleView.setOnClickListener(view -> {
            UiUtils.UiHelper.dialNumber(getContext(), items.get(0));

        });

        parentLayout.setOnClickListener(view -> {
            // With childCount at 0, neither branch runs and the tap is ignored.
            if (!expanded && childCount > 0) {
                childContainer.setVisibility(VISIBLE);
                expanded = true;
                arrowView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_less));
                // The target height is the child-row dimension truncated to int and then
                // multiplied by childCount. For example, 40.5px becomes 40, and with three rows
                // the target is 120.
                UiUtils.UiHelper.playAnimation(childContainer, (int) getContext().getResources().getDimension(R.dimen.widget_contact_info_child_height) * childCount);
            } else if (expanded && childCount > 0) {
                expanded = false;
                UiUtils.UiHelper.playAnimation(childContainer, 0);
                arrowView.setImageResource(R.drawable.ic_expand_more);
                childContainer.setVisibility(GONE);


            }

        });
    }

    public void setTitle(String title) {
        titleView.setText(title);

    }

    public void setColorTitle(TypedArray array) {
        // If the attribute has no usable value, the title falls back to black.
        int colorTitle = array.getColor(0, getResources().getColor(android.R.color.black));

        titleView.setTextColor(colorTitle);

    }

    /**
     * true shows the arrow. false hides the arrow but keeps its space (INVISIBLE), and removes the
     * child list from layout (GONE).
     */
    public void setEnableExpandable(boolean enable) {
        if (enable) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(INVISIBLE);
            childContainer.setVisibility(GONE);

        }
    }

    public void setEnableView(boolean enable) {
        if (enable) {
            parentLayout.setEnabled(true);
        } else {
            parentLayout.setEnabled(false);
        }
    }

    public void setHeightLine(TypedArray array) {
        boolean isEnable = array.getBoolean(2, false);
        // A true value hides the divider line. A false or absent value shows it.
        if (isEnable)
            lineView.setVisibility(INVISIBLE);
        else
            lineView.setVisibility(VISIBLE);

    }

    public void setTitleSize(TypedArray array) {
        // The value is already converted to pixels, so it is applied as PX below to avoid scaling
        // it a second time. An absent value gives 0.
        int sizeTitle = array.getDimensionPixelSize(5, 0);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);

    }
}
