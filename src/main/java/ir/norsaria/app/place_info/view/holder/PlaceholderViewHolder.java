/*
 * RecyclerView holder for a row with fixed content; bind accepts a string and changes nothing.
 */
package ir.norsaria.app.place_info.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    public final void bind(String str) {
        // Nothing to bind.
    }
}
