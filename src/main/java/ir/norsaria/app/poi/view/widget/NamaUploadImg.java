/*
 * Shows a titled tappable area inflated from a layout, with the title optionally set from the
 * NorsariaUploadImg styleable attributes. The class implements the click interface itself. The
 * one-argument constructor only inflates and leaves the title with the layout's own text.
 */
package ir.norsaria.app.poi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.norsaria.app.R;

public class NamaUploadImg extends LinearLayout implements View.OnClickListener {

    TextView title;
    View clickArea;

    public NamaUploadImg(Context context) {
        super(context);
        inflateLayout(context);
    }

    public NamaUploadImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    public NamaUploadImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    public NamaUploadImg(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(context);
        applyAttributes(attrs);
    }

    /**
     * Binds the title label and the click area. Both must be found before applyAttributes runs,
     * because it calls setTitle.
     */
    private void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_nama_upload_image, this, true);
        title = view.findViewById(R.id.widget_tv_title);
        clickArea = view.findViewById(R.id.widget_rl_click);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NorsariaUploadImg);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);

            // Index 0 is the only attribute handled and sets the title text; all other indices are
            // ignored.
            switch (attr) {
                case 0:
                    setTitle(typedArray.getString(attr));
            }
        }
        typedArray.recycle();
    }

    /**
     * Dispatches by the clicked view's id; the click area case takes no action.
     */
    @Override
    public void onClick(View view) {
        int clickId = view.getId();

        switch (clickId) {
            case R.id.widget_rl_click:
                break;
        }
    }

    /**
     * Unlike the row widget, an empty title leaves the label visible with empty text.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
}
