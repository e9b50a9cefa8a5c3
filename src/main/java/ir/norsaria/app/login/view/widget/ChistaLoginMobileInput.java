/*
 * Compound mobile-number field that inflates a layout into itself, binds its child views with
 * ButterKnife and switches between a normal look and an error look. setError shows a message and
 * raises hasError, and the text watcher hides the error again on the next text change. Tapping the
 * hint text posts a LOGIN_MOBILE TaggedPlace on the app bus, while tapping the input row moves
 * focus to the EditText. setHintVisible toggles between showing the hint text and showing the
 * input row.
 */
package ir.norsaria.app.login.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.norsaria.app.App;
import ir.norsaria.app.R;
import ir.norsaria.app.model.tag.TaggedPlace;
import ir.norsaria.app.place_info.event.PlaceInfoEvent;

public class ChistaLoginMobileInput extends RelativeLayout {
    Context context;

    /**
     * True while an error is on screen; setError sets it, and only setErrorShow(false) clears it.
     */
    boolean hasError;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.fl_line_normal)
    View flLineNormal;
    @BindView(R.id.fl_line_error)
    View flLineError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.rl_mobile)
    View rlInput;
    private boolean initialized;

    public ChistaLoginMobileInput(Context paramContext) {
        super(paramContext);
        initialized = false;
        setupViews(paramContext);
    }

    public ChistaLoginMobileInput(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initialized = false;
        setupViews(paramContext);
    }

    public ChistaLoginMobileInput(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initialized = false;
        setupViews(paramContext);
    }

    public ChistaLoginMobileInput(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
        super(paramContext, paramAttributeSet, paramInt1, paramInt2);
        initialized = false;
        setupViews(paramContext);
    }

    /**
     * Every constructor calls this after super, so the child views are bound before any setter can
     * run. The layout is inflated with this widget as its parent and attached to it.
     */
    private void setupViews(Context paramContext) {
        context = paramContext;

        ButterKnife.bind(this, ((LayoutInflater) paramContext.getSystemService("layout_inflater")).inflate(R.layout.widget_mobile_input_view, this, true));

        tvHint.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.LOGIN_MOBILE, null));
            }
        });
        rlInput.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                etMobile.requestFocus();
            }
        });
        // Any text change hides a shown error, including changes made from code through clearInput
        // or setText.
        etMobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable paramAnonymousEditable) {
                if (hasError)
                    setErrorShow(false);
            }

            public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }

            public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
            }
        });
    }

    /**
     * true swaps the normal underline for the error underline and shows the message, without
     * touching hasError. false resets hasError and restores the normal look.
     */
    private void setErrorShow(boolean paramBoolean) {
        if (paramBoolean) {
            tvError.setVisibility(View.VISIBLE);
            flLineError.setVisibility(View.VISIBLE);
            flLineNormal.setVisibility(View.INVISIBLE);
            return;
        }
        hasError = false;
        tvError.setVisibility(View.INVISIBLE);
        flLineError.setVisibility(View.INVISIBLE);
        flLineNormal.setVisibility(View.VISIBLE);
    }

    /**
     * Setting the text goes through the text watcher, so a shown error is hidden as well.
     */
    public void clearInput() {
        etMobile.setText("");
    }

    public EditText getEditText() {
        return etMobile;
    }

    public String getText() {
        return etMobile.getText().toString();
    }

    public void reset() {
    }

    /**
     * hasError is set before the view switch so the next edit knows to clear it. The message stays
     * in tvError after clearing and is only hidden.
     */
    public void setError(String error) {
        this.hasError = true;
        this.tvError.setText(error);
        setErrorShow(true);
    }

    /**
     * 0 gives left, 1 gives centre, and any other value, including negatives, gives right
     * alignment. Only the EditText is aligned; the layout's own gravity is not changed.
     */
    public void setGravity(int gravity) {
        EditText edit;
        if (gravity == 0) {
            edit = etMobile;
            edit.setGravity(Gravity.LEFT);
        } else if (gravity == 1) {
            edit = etMobile;
            edit.setGravity(Gravity.CENTER);
        } else {
            edit = etMobile;
            edit.setGravity(Gravity.RIGHT);
        }
    }

    public void setHint(String hint) {
        etMobile.setHint(hint);
    }

    /**
     * true shows the input row and hides the hint text; GONE means the hidden one takes no space.
     * false does the reverse.
     */
    public void setHintVisible(boolean visible) {
        if (visible) {
            this.tvHint.setVisibility(View.GONE);
            this.rlInput.setVisibility(View.VISIBLE);
        } else {
            this.tvHint.setVisibility(View.VISIBLE);
            this.rlInput.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces every existing input filter with a single length limit; for example, 11 stops input
     * after eleven characters.
     */
    public void setMaxInput(int maxInput) {
        etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInput)});
    }
}
