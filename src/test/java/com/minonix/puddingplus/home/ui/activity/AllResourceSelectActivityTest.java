package com.minonix.puddingplus.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.home.ui.adapter.HomePageCentersAdapter.HomepageTitleItem;
import com.minonix.puddingplus.playlist.ui.activity.PlayListActivity;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AllResourceSelectActivityTest extends CloudTestCase {

    /** Binds the row of the list that shows the text, with the list's own adapter, and taps it. */
    private static void tap(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView label = holder.itemView.findViewById(R.id.tv_content) != null
                    ? (TextView) holder.itemView.findViewById(R.id.tv_content)
                    : (TextView) holder.itemView.findViewById(R.id.tv_filter);
            if (label != null && text.contentEquals(label.getText())) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void browsesAModuleAndFiltersByAgeAndType() throws Exception {
        signIn("13800000041");
        bindRobot("pd-browse");
        // the "all" of the Stories title on the home grid
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllResourceSelectActivity.launch(home, new HomepageTitleItem(1, "Stories", "", "", false, false, false));
        AllResourceSelectActivity screen = Robolectric.buildActivity(AllResourceSelectActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TextView total = screen.findViewById(R.id.tv_type);
        await(() -> "3 picks".contentEquals(total.getText()));
        RecyclerView resources = (RecyclerView) screen.findViewById(R.id.fl_list).findViewById(R.id.recycle_view);
        tap(resources, "Fairy tales");
        assertEquals(PlayListActivity.class.getName(), next(screen));

        View filter = screen.findViewById(R.id.butn_right);
        await(filter::isEnabled);
        filter.performClick();
        RecyclerView board = (RecyclerView) screen.findViewById(R.id.select_board).findViewById(R.id.recycle_view);
        tap(board, "3-6");
        tap(board, "Songs");
        await(() -> ((TextView) screen.findViewById(R.id.tv_age)).getText().toString().endsWith("Songs"));
        // the filtered list arrives after the board's title changes
        await(() -> {
            try {
                tap(resources, "Twinkle Twinkle");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertEquals(PlayPageActivity.class.getName(), next(screen));
    }
}
