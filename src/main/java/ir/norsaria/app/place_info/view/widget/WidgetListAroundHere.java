/*
 * Shows a three-column grid of around-here items with an all-items link above it. The same
 * RecyclerView shows either services or place categories, depending on which setter was called
 * last. A tap on the link posts an event on the app-wide bus instead of acting here, so whoever
 * subscribes decides what happens.
 */
package ir.norsaria.app.place_info.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.norsaria.app.App;
import ir.norsaria.app.R;
import ir.norsaria.app.model.tag.TaggedPlace;
import ir.norsaria.app.poi.category.PoiCategory;
import ir.norsaria.app.address.ServiceAroundHereLocal;
import ir.norsaria.app.place_info.event.PlaceInfoEvent;
import ir.norsaria.app.place_info.view.adapter.CategoryConfigAdapter;
import ir.norsaria.app.adapter.AroundHereAdapter;

import java.util.ArrayList;
import java.util.List;

public class WidgetListAroundHere extends LinearLayout implements View.OnClickListener {
    RecyclerView recyclerView;
    LayoutInflater inflater;
    View rootView;
    TextView allItemsView;

    public WidgetListAroundHere(Context context) {
        super(context);
        initViews(context);
    }

    public WidgetListAroundHere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WidgetListAroundHere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public WidgetListAroundHere(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.widget_service_around_here, this, true);
        allItemsView = rootView.findViewById(R.id.widget_service_around_here_tv_all_item);
        allItemsView.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.widget_service_around_here_rv);
        // Three columns per row, so seven items fill two full rows and one item on a third.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The grid's size is declared not to depend on its adapter's contents, which lets
        // RecyclerView skip a relayout of itself when items change.
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, a fling in the grid is not handed on to an enclosing
        // scrolling parent, so the grid is expected to sit inside a container that scrolls the
        // whole page.
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * Each call builds a new adapter and replaces whatever the grid showed before, including a
     * category adapter.
     */
    public void setServiceItems(ArrayList<ServiceAroundHereLocal> items) {
        AroundHereAdapter adapter = new AroundHereAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    public void setPlaceItems(List<PoiCategory> items) {
        CategoryConfigAdapter adapter = new CategoryConfigAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_service_around_here_tv_all_item:
                // The event carries only the event id, with null as its payload, so receivers
                // cannot tell which item list was showing.
                App.Companion.getBus().post(new TaggedPlace(PlaceInfoEvent.ALL_ITEMS_AROUND_HERE_CLECKED, null));
                break;
        }
    }
}
