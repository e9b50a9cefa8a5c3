/*
 * Builds one input row from an inflated layout: a title label, a text field, an add/remove icon
 * and an underline, with the field set to a light font from the app assets. Each constructor
 * inflates first. When an attribute set is given, it then applies hint, title, forcible and
 * underline values through the public setters. Those setters touch the child views, so they need
 * the inflation done first. Callers reach the field and the icon through getters to read text and
 * attach click listeners.
 */
package ir.norsaria.app.poi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.norsaria.app.R;

public class NamaEdittextWhitTitle extends LinearLayout {

    EditText editText;
    TextView title;
    ImageView addRemoveIcon;
    /**
     * Holds the choice made by the last setAddRemoveMode call; false until that call.
     */
    boolean addMode = false;
    View underLine;

    public NamaEdittextWhitTitle(Context context) {
        super(context);
        inflateLayout(context);
    }

    public NamaEdittextWhitTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    public NamaEdittextWhitTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    public NamaEdittextWhitTitle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    /**
     * Walks only the attributes actually set in XML. Each index is the attribute's position in the
     * NamaEdittextWhitTitle styleable, so cases 0 to 3 go to the hint, title, underline and
     * forcible setters, and unset attributes keep the layout's defaults.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NamaEdittextWhitTitle);
        for (int i = 0, mCount = typedArray.getIndexCount(); i < mCount; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    setHint(typedArray.getString(attr));
                    break;
                case 1:
                    setTitle(typedArray.getString(attr));
                    break;
                case 3:
                    setForcible(typedArray.getBoolean(attr, false));
                    break;
                case 2:
                    setVisibleUnderLine(typedArray.getBoolean(attr, false));
                    break;
            }
        }
        typedArray.recycle();
    }

    public void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_nama_edit_text, this, true);

        editText = view.findViewById(R.id.widget_edt);
        title = view.findViewById(R.id.widget_edt_title);
        addRemoveIcon = view.findViewById(R.id.iv_add_remove);
        underLine = view.findViewById(R.id.widget_line);

        // In the layout editor preview the asset font is not loaded, and the field keeps its
        // default typeface.
        if (!isInEditMode()) {
            final Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSans-Light.ttf");
            editText.setTypeface(regular);
        }
    }

    /**
     * visible shows the icon or removes it from layout with GONE. addMode picks the add drawable
     * when true and the remove drawable when false, and is kept in the field.
     */
    public void setAddRemoveMode(boolean visible, boolean addMode) {
        this.addMode = addMode;
        addRemoveIcon.setVisibility(visible ? VISIBLE : GONE);
        addRemoveIcon.setImageResource(addMode ? R.drawable.ic_add : R.drawable.ic_remove);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getIvAddRemove() {
        return addRemoveIcon;
    }

    /**
     * Only a true value changes anything: the field background, title color and icon tint turn
     * red. False leaves the current look as it is, so it cannot undo an earlier true.
     */
    public void setForcible(boolean value) {
        if (value) {
            editText.setBackground(getContext().getResources().getDrawable(R.drawable.bg_edittext_red_color));
            title.setTextColor(getContext().getResources().getColor(R.color.colorRed));
            addRemoveIcon.setColorFilter(getContext().getResources().getColor(R.color.colorRed));
        }
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * An empty string hides the title with GONE so it takes no space. A non-empty one makes it
     * visible again and sets the text.
     */
    public void setTitle(String title) {
        if (title.length() > 0) {
            this.title.setVisibility(VISIBLE);
            this.title.setText(title);
        } else {
            this.title.setVisibility(GONE);
        }
    }

    public void setVisibleUnderLine(boolean visible) {
        underLine.setVisibility(visible ? VISIBLE : GONE);
    }

}
