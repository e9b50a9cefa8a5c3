/*
 * A numeric EditText that hides the usual text rendering and draws one underlined slot per digit.
 * The slot count comes from android:maxLength, and a matching length filter makes typing stop at
 * the last slot. Each text change reaches the optional pin listener with the whole code. onDraw
 * splits the content width evenly among the slots and places each typed digit in the middle of its
 * line.
 */
package ir.norsaria.app.login.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

/**
 * Entry field for the activation code: digits only, one slot per digit with a line under each, so
 * the user sees how many digits are still to come. The slot count comes from android:maxLength
 * (4 when the layout gives none, the length the login code has). Every change of the code is
 * reported to the pin change listener.
 */
public class ChistaPinEntryEditText extends AppCompatEditText {

    /**
     * The namespace is used to read android:maxLength straight from the attribute set.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_PIN_LENGTH = 4;

    /**
     * Told the whole code after each edit, including a setText from code.
     */
    public interface OnPinChangeListener {
        void onPinChanged(CharSequence pin);
    }

    /**
     * pinLength drives both the input limit and the number of slots drawn.
     */
    private int pinLength = DEFAULT_PIN_LENGTH;
    private OnPinChangeListener pinChangeListener;
    private Paint linePaint;

    public ChistaPinEntryEditText(Context context) {
        super(context);
        init(null);
    }

    public ChistaPinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChistaPinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes, as with the one-argument constructor, or without maxLength, the
        // length stays 4.
        if (attrs != null)
            pinLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_PIN_LENGTH);
        // setFilters replaces any filters already set with this single length filter, so the text
        // can never be longer than the slot count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(pinLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Digits read left to right in the slots, also in the right-to-left login screen.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setTextDirection(View.TEXT_DIRECTION_LTR);
        // The cursor and the default background are removed because onDraw draws its own lines.
        setCursorVisible(false);
        setBackground(null);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The line is 2dp thick, so on a screen of density 3 it is 6 pixels.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are not reported later.
                if (pinChangeListener != null)
                    pinChangeListener.onPinChanged(s);
            }
        });
    }

    public void setOnPinChangeListener(OnPinChangeListener listener) {
        pinChangeListener = listener;
    }

    /**
     * Draws the slots instead of the plain text: each typed digit centred over its own line. While
     * the field has focus, the line of the next slot to fill is in the hint colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the EditText's own text and hint never appear; only
        // what is drawn here shows.
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        float slot = width / (float) pinLength;
        // A worked example with 300 pixels of content width and 4 slots: slot is 75 and gap is 15,
        // so with left padding 0 slot 1's line runs from 82.5 to 142.5.
        float gap = slot / 5;
        // The stroke width is subtracted so the whole line stays above the bottom padding.
        float lineY = getHeight() - getPaddingBottom() - linePaint.getStrokeWidth();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        CharSequence pin = getText() == null ? "" : getText();
        // This centres the baseline vertically, and ascent is negative. With height 100, ascent
        // -30 and descent 8, textY is (100 - 8 + 30) / 2 = 61.
        float textY = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < pinLength; i++) {
            float start = left + i * slot + gap / 2;
            // The highlighted slot is the one at index pin.length(). When the code is full, no
            // index reaches that length, so no line is highlighted.
            linePaint.setColor(i == pin.length() && isFocused() ? getCurrentHintTextColor() : getCurrentTextColor());
            canvas.drawLine(start, lineY, start + slot - gap, lineY, linePaint);
            if (i < pin.length()) {
                String digit = String.valueOf(pin.charAt(i));
                // The digit is centred within the drawn line, not within the whole slot, so the
                // gap on each side stays symmetric.
                canvas.drawText(digit, start + (slot - gap - textPaint.measureText(digit)) / 2, textY, textPaint);
            }
        }
    }
}
