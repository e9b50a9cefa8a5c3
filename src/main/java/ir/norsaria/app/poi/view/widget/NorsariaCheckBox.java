/*
 * A checkbox row whose whole click area toggles the checkbox, with a title label beside it,
 * inflated from a layout. The constructors inflate first, which also registers the widget as the
 * click area's listener, then apply the checked state and title from XML. The checked state lives
 * only in the inner checkbox, and isChecked and setChecked read and write it directly.
 */
package ir.norsaria.app.poi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.norsaria.app.R;

public class NorsariaCheckBox extends RelativeLayout implements View.OnClickListener {

    TextView title;
    AppCompatCheckBox checkBox;
    View clickArea;

    public NorsariaCheckBox(Context context) {
        super(context);
        inflateLayout(context);
    }

    public NorsariaCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    public NorsariaCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    public NorsariaCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_chista_checkbox, this, true);
        title = view.findViewById(R.id.widget_tv_title);
        checkBox = view.findViewById(R.id.widget_check_box);
        clickArea = view.findViewById(R.id.widget_rl_click);
        // Registering here, inside inflation, gives every constructor the toggle behavior,
        // including the one-argument one.
        clickArea.setOnClickListener(this);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NorsariaCheckBox);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);

            // Index 0 sets the initial checked state and index 1 the title, as positions in the
            // NorsariaCheckBox styleable.
            switch (attr) {
                case 0:
                    setChecked(typedArray.getBoolean(attr, false));
                    break;
                case 1:
                    setTitle(typedArray.getString(attr));
                    break;
            }
        }
        typedArray.recycle();
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void onClick(View view) {
        int clickId = view.getId();

        // A tap on the click area flips the state: unchecked becomes checked, and a second tap
        // clears it again.
        switch (clickId) {
            case R.id.widget_rl_click:
                setChecked(!isChecked());
                break;
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
