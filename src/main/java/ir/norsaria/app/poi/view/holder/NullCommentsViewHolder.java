/*
 * Row holder for a RecyclerView adapter; since bind() takes no arguments, each recycled row keeps
 * what its inflated layout shows.
 */
package ir.norsaria.app.poi.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds only the view passed in; bind() reads no data and changes nothing.
 */
public final class NullCommentsViewHolder extends RecyclerView.ViewHolder {

    public final void bind() {

    }

    public NullCommentsViewHolder(View itemView) {
        super(itemView);

    }

}
