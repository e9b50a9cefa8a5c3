/*
 * Wraps an EditText with a title, an error label and an underline, and configures them from XML
 * attributes. Constructors inflate the layout, and those given an AttributeSet then apply hint,
 * title, input kind and centering. setError marks the field red and shows a message. The text
 * watcher undoes that on the next change to the text, so an error lasts only until the text
 * changes.
 */
package ir.norsaria.app.place_info.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.norsaria.app.R;

public class WidgetNamaInput extends RelativeLayout {
    TextView titleView, errorView;
    private EditText editText;
    View lineView;

    /**
     * Without attributes, parseAttributes never runs, so this constructor also skips the custom
     * typeface.
     */
    public WidgetNamaInput(Context context) {
        super(context);
        initViews(context);

    }

    public WidgetNamaInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        parseAttributes(attrs);
    }

    public WidgetNamaInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        parseAttributes(attrs);
    }

    public WidgetNamaInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        parseAttributes(attrs);
    }

    private void initViews(Context context) {
        View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_nama_input_box, this, true);
        titleView = v.findViewById(R.id.widget_nama_input_tv_title);
        errorView = v.findViewById(R.id.widget_nama_input_tv_error);
        editText = v.findViewById(R.id.widget_nama_input_value);
        lineView = v.findViewById(R.id.widget_nama_input_view_line);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                errorView.setVisibility(INVISIBLE);
                lineView.setBackgroundColor(getContext().getResources().getColor(R.color.line));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Each index is a position in the NamaInputView styleable. Indexes that match no case are
     * ignored.
     */
    private void parseAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NamaInputView);
        int indexCount = array.getIndexCount();
        int attr;
        for (int i = 0; i < indexCount; i++) {
            attr = array.getIndex(i);
            // attr is an index into the NamaInputView styleable
            switch (attr) {
                case 0:
                    String hint = array.getString(attr);
                    setHint(hint);
                    break;
                case 3:
                    String title = array.getString(attr);
                    setTitle(title);
                    break;
                case 1:
                    // The default of -1 matches neither case, so an absent or unknown value leaves
                    // the input type from the layout.
                    switch (array.getInteger(attr, -1)) {
                        case 0:
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // The transformation method masks the characters on screen. The input
                            // type alone would only set the keyboard and the flags.
                            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            break;
                        case 1:
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;


                    }
                    break;
                case 2:
                    boolean centerGravity = array.getBoolean(attr, false);
                    // Only true changes gravity. false leaves the gravity from the layout.
                    if (centerGravity) {
                        editText.setGravity(Gravity.CENTER_HORIZONTAL);
                        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                    }

                    break;
            }
        }
        // The font is loaded from the assets on every construction that parses attributes, after
        // the loop, so it applies whatever attributes were set.
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSans-Light.ttf");
        editText.setTypeface(type);
        array.recycle();
    }

    public void setTitle(String text) {
        titleView.setVisibility(VISIBLE);
        titleView.setText(text);

    }

    /**
     * The error stays until the next change to the text, because the watcher hides it again and
     * resets the line color.
     */
    public void setError(String error) {
        errorView.setVisibility(VISIBLE);
        lineView.setBackgroundColor(getContext().getResources().getColor(R.color.colorRed));
        errorView.setText(error);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Setting the text also fires the watcher, so clearing the field hides any error shown.
     */
    public void clearText() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }
}
