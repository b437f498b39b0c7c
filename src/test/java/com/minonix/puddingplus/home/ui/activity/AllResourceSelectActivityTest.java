/*
 * Opens the "all" screen of the Stories module as the home grid would. It checks the pick count
 * and that a list row opens a play list. It then applies an age filter and a type filter from the
 * filter board and checks that a row of the filtered list opens the play page. Both the list and
 * the board contain a view with the same recycle_view id, so each lookup is scoped to its own
 * container.
 */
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

public class AllResourceSelectActivityTest extends CloudTestCase {

    private static String next(Activity activity) {
        // Reads the next started activity's class name. There is no null check, so a tap that
        // started nothing fails the test with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void browsesAModuleAndFiltersByAgeAndType() throws Exception {
        signIn("13800000041");
        bindRobot("pd-browse");
        // the "all" of the Stories title on the home grid
        AllResourceSelectActivity screen = launch(home -> AllResourceSelectActivity.launch(home,
                new HomepageTitleItem(1, "Stories", "", "", false, false, false)), AllResourceSelectActivity.class);
        TextView total = screen.findViewById(R.id.tv_type);
        // contentEquals compares the CharSequence from getText directly, so styled text need not
        // be converted to a String first.
        await(() -> "3 picks".contentEquals(total.getText()));
        // The lookup is scoped to fl_list because the filter board found below has its own
        // recycle_view.
        RecyclerView resources = (RecyclerView) screen.findViewById(R.id.fl_list).findViewById(R.id.recycle_view);
        row(resources, "Fairy tales").performClick();
        assertEquals(PlayListActivity.class.getName(), next(screen));

        View filter = screen.findViewById(R.id.butn_right);
        // The filter button is only clicked once it has become enabled.
        await(filter::isEnabled);
        filter.performClick();
        RecyclerView board = (RecyclerView) screen.findViewById(R.id.select_board).findViewById(R.id.recycle_view);
        // An age row and then a type row are picked on the same board.
        row(board, "3-6").performClick();
        row(board, "Songs").performClick();
        // The age title ends with the type chosen last once both filters apply.
        await(() -> ((TextView) screen.findViewById(R.id.tv_age)).getText().toString().endsWith("Songs"));
        // the filtered list arrives after the board's title changes
        await(() -> row(resources, "Twinkle Twinkle") != null);
        // The row is looked up again because the await only proved that it exists.
        row(resources, "Twinkle Twinkle").performClick();
        assertEquals(PlayPageActivity.class.getName(), next(screen));
    }
}
