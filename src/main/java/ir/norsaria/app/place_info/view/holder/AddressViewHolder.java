/*
 * RecyclerView holder for a row that shows a long address in a WidgetContactInfo widget.
 */
package ir.norsaria.app.place_info.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.norsaria.app.R;
import ir.norsaria.app.place_info.view.widget.WidgetContactInfo;

public final class AddressViewHolder extends RecyclerView.ViewHolder {
    private final WidgetContactInfo addressView;

    public AddressViewHolder(View itemView) {
        super(itemView);
        // The row layout must contain this id as a WidgetContactInfo, or the cast fails.
        View view = itemView.findViewById(R.id.poi_details_widget_long_address);
        this.addressView = (WidgetContactInfo)view;
    }

    /**
     * The address string becomes the widget's title.
     */
    public final void setAddress(String address) {
        this.addressView.setTitle(address);
    }
}
