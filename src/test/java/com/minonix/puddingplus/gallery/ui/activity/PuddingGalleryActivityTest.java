/*
 * Drives the gallery screen over two files that are written into the video snapshot cache
 * directory before launch, so the grid has them to list. The test opens one picture in the detail
 * viewer and deletes it there. It then removes the other through the grid's selection mode. Both
 * deletions are checked against the file system as well as against the adapter, so a screen that
 * only hid a row would fail.
 */
package com.minonix.puddingplus.gallery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minonix.puddingplus.AppConfig;
import com.minonix.puddingplus.CloudTestCase;
import com.minonix.puddingplus.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class PuddingGalleryActivityTest extends CloudTestCase {

    /** A snapshot the video screen saved. */
    private static File snapshot(String name) throws Exception {
        File file = new File(AppConfig.VIDEO_SNAPSHOT_CACHE_DIR, name);
        // mkdirs returns false when the directory already exists, and that result is ignored, so
        // the helper can be called once per file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four fixed bytes are enough for a file the grid lists. The try-with-resources closes
            // the stream before the file is returned.
            out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        return file;
    }

    @Test
    public void snapshotsAreViewedAndDeleted() throws Exception {
        File first = snapshot("snap1.jpg");
        File second = snapshot("snap2.jpg");
        PuddingGalleryActivity gallery = launch(PuddingGalleryActivity::launch, PuddingGalleryActivity.class);
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycle_view);
        // the day and its two pictures
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        // a picture opens in the viewer and is deleted there
        RecyclerView.ViewHolder picture = grid.getAdapter().createViewHolder(grid, 1);
        // Builds and binds the item at position 1, the first picture after the day header,
        // straight from the adapter, so its itemView can be clicked without laying out the grid.
        grid.getAdapter().bindViewHolder(picture, 1);
        picture.itemView.performClick();
        PuddingGalleryDetailActivity detail = follow(gallery, PuddingGalleryDetailActivity.class);
        click(detail, R.id.download_iv);
        chooseMenuItem(2);
        // Exactly one of the two files must be gone. The sum does not care which one, since the
        // test does not fix the order in which the grid lists them.
        assertEquals(1, (first.exists() ? 1 : 0) + (second.exists() ? 1 : 0));
        // Three items drop to two: the day header and the picture that is left.
        await(() -> grid.getAdapter().getItemCount() == 2);

        // the rest is chosen in the grid and deleted
        click(gallery, R.id.butn_right);
        click(gallery, R.id.tv_select);
        click(gallery, R.id.layout_delete_msg);
        await(() -> gallery.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        // Neither file may remain once the empty view shows; the empty view alone would not prove
        // the files were removed.
        assertFalse(first.exists() || second.exists());
    }
}
