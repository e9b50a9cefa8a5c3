/*
 * Builds the bar's content in code: one full-width toolbar carrying the back icon is added as its
 * child, so no layout XML is needed for it.
 */
package com.velnenex.custombottomsheetbehavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The bar that takes the search bar's place while the bottom sheet is pulled up to the top: a
 * toolbar with a back icon and the title of what the sheet shows. It starts invisible;
 * MergedAppBarLayoutBehavior shows it once the sheet reaches it.
 */
public class MergedAppBarLayout extends AppBarLayout {
    /**
     * Package-visible so MergedAppBarLayoutBehavior can set its title and click listeners
     * directly.
     */
    Toolbar toolbar;

    public MergedAppBarLayout(Context context) {
        this(context, null);
    }

    public MergedAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar = new Toolbar(context);
        toolbar.setNavigationIcon(R.drawable.merged_appbar_back);
        addView(toolbar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(INVISIBLE);
    }
}
