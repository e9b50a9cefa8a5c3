/*
 * Shows a titled group of input rows, each a NamaEdittextWhitTitle, that the user can add to and
 * remove from at run time. Constructors read the XML attributes into fields first and then build
 * the views, because initViews uses the stored hint, title and forcible flag. The first row
 * carries an add icon, and each tap on it appends a new row with a remove icon. The items list and
 * the container are kept in step on every add and remove, and the list is capped at four rows
 * counting the first.
 */
package ir.norsaria.app.poi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.norsaria.app.R;

import java.util.ArrayList;
import java.util.List;

public class NamaSocialGroupWidget extends LinearLayout {

    TextView title;
    String hint = "";
    String titleText = "";
    boolean forcible = false;
    View underLine;

    int itemCount = 0;
    List<NamaEdittextWhitTitle> items = new ArrayList<>();
    LinearLayout container;

    public NamaSocialGroupWidget(Context context) {
        super(context);
        initViews(context);
    }

    public NamaSocialGroupWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
        initViews(context);
    }

    public NamaSocialGroupWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
        initViews(context);
    }

    public NamaSocialGroupWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
        initViews(context);
    }

    /**
     * Only stores values in fields. It runs before initViews so that those fields hold the XML
     * values when the rows are built. Case indices are positions in the NamaSocialGroupWidget
     * styleable.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NamaSocialGroupWidget);
        for (int i = 0, mCount = typedArray.getIndexCount(); i < mCount; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    hint = typedArray.getString(attr);
                    break;
                case 3:
                    itemCount = typedArray.getInteger(attr, 0);
                    break;
                case 2:
                    titleText = typedArray.getString(attr);
                    break;
                case 1:
                    forcible = typedArray.getBoolean(attr, false);
                    break;
            }
        }
        typedArray.recycle();
    }

    public void initViews(final Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_nama_social_group, this, true);

        title = view.findViewById(R.id.widget_edt_title);
        container = view.findViewById(R.id.widget_container);
        underLine = view.findViewById(R.id.widget_line);

        setTitle(titleText);
        setForcible(forcible);

        // The first row is never removed: it has no remove action, and its icon serves as the add
        // button for the whole group.
        final NamaEdittextWhitTitle item = new NamaEdittextWhitTitle(context);
        item.setAddRemoveMode(true, true);
        item.setVisibleUnderLine(false);
        item.setForcible(forcible);
        item.setHint(hint);
        item.getIvAddRemove().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count includes the first row. With the first row plus three added ones, a
                // further tap shows a short toast and adds nothing.
                if (items.size() == 4) {
                    Toast.makeText(getContext(), "\u062d\u062f\u0627\u06a9\u062b\u0631 \u0645\u062c\u0627\u0632 4 \u0622\u06cc\u062a\u0645 \u0645\u06cc \u0628\u0627\u0634\u062f", Toast.LENGTH_SHORT).show();
                    return;
                }

                final NamaEdittextWhitTitle newItem = new NamaEdittextWhitTitle(context);
                newItem.setAddRemoveMode(true, false);
                newItem.setVisibleUnderLine(false);
                newItem.setForcible(forcible);
                newItem.setHint(hint);
                // Each added row removes itself from both the list and the container, which frees
                // a slot under the four-row cap.
                newItem.getIvAddRemove().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        items.remove(newItem);
                        container.removeView(newItem);
                    }
                });
                items.add(newItem);
                container.addView(newItem);
            }
        });

        container.addView(item);
        items.add(item);
    }

    /**
     * Only a true value recolors the group title red. The rows receive the flag separately, each
     * when it is created.
     */
    public void setForcible(boolean forcible) {
        if (forcible) {
            title.setTextColor(getContext().getResources().getColor(R.color.colorRed));
        }
    }

    /**
     * Unlike the row widget, a non-empty title here does not set the label back to visible.
     */
    public void setTitle(String title) {
        if (title.length() > 0) {
            this.title.setText(title);
        } else {
            this.title.setVisibility(GONE);
        }
    }

}
