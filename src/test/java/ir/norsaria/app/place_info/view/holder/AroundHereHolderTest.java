/*
 * Inflates the around-here row by itself, binds service counts parsed from JSON with Gson, and
 * reads each tile's title through the grid's adapter to check which services become tiles and in
 * what order.
 */
package ir.norsaria.app.place_info.view.holder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ir.norsaria.app.R;
import ir.norsaria.app.address.ServicesAroundHere;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The around-here row of a place: one tile per service found nearby, then the "all" tile. */
@RunWith(RobolectricTestRunner.class)
public class AroundHereHolderTest {

    @Test
    public void tilesKeepNonZeroCountsInOrderAndEndWithAll() {
        // Wraps the application in the app theme so the row is inflated with it rather than with
        // the bare application context.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View row = LayoutInflater.from(context)
                .inflate(R.layout.holder_service_around_here, new FrameLayout(context), false);
        // food and bank found nearby, every other count 0
        ServicesAroundHere counts = new Gson().fromJson("{\"food\":2,\"bank\":3,\"school\":0}", ServicesAroundHere.class);

        // bind is expected to set the adapter on the row's grid, which is read back next.
        new AroundHereHolder(row).bind(counts);

        RecyclerView grid = row.findViewById(R.id.widget_service_around_here_rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> tiles = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        // The row is never attached or measured, so each tile is created and bound by hand through
        // the adapter instead of being laid out.
        for (int i = 0; i < tiles.getItemCount(); i++) {
            RecyclerView.ViewHolder tile = tiles.onCreateViewHolder(grid, tiles.getItemViewType(i));
            tiles.onBindViewHolder(tile, i);
            titles.add(((TextView) tile.itemView.findViewById(R.id.row_service_around_here_tv_title)).getText().toString());
        }
        // Bank comes before food although the JSON lists food first, so the order comes from the
        // holder, not from the JSON; school, at 0, gets no tile, and the "all" tile is always
        // last.
        assertEquals(Arrays.asList("بانک", "رستوران و غذا", "همه موارد"), titles);
    }
}
