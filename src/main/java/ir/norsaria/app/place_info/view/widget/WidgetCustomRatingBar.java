/*
 * Shows a title next to a ScaleRatingBar from an outside library. Values are pushed in only
 * through the two setters. The layout is inflated once per constructor, and the two views are kept
 * for those setters.
 */
package ir.norsaria.app.place_info.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.willy.ratingbar.ScaleRatingBar;

import ir.norsaria.app.R;

public class WidgetCustomRatingBar extends RelativeLayout implements View.OnClickListener {
    TextView titleView;
    LayoutInflater inflater;
    ScaleRatingBar ratingBar;

    public WidgetCustomRatingBar(Context context) {
        super(context);
        initViews(context);
    }

    public WidgetCustomRatingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WidgetCustomRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public WidgetCustomRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true puts the layout's views under this RelativeLayout, and the returned
        // root is only used to find the title and the rating bar.
        View rootView = inflater.inflate(R.layout.widget_custom_ratingr, this, true);
        titleView = rootView.findViewById(R.id.widget_custom_rating_text_tv);
        ratingBar = rootView.findViewById(R.id.holder_user_data_line_ratingbar);


    }

    public void setTvTitleRate(String title) {
        titleView.setText(title);
    }

    public void setRate(double rate) {
        // The rating bar takes a float, so the double is narrowed. For example, 3.75 stays 3.75f,
        // and extra precision beyond float is lost.
        ratingBar.setRating((float) rate);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
