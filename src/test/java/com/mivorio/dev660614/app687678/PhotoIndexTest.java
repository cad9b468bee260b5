/*
 * Drives the photo grid screen through AppDriver. One test opens the index and polls the main
 * looper until background loads have filled the last thumbnail. It then checks the bitmap and tag
 * of each of the three cells and the collapsed ad slot. The other test taps a cell and follows the
 * activity it started to the viewer.
 */
package com.mivorio.dev660614.app687678;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Reads a cell by child index, which matches the adapter position only while every cell is
     * attached, as the count check below requires.
     */
    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryThumbnailLoadedOffTheMainThread() throws Exception {
        Gallery109461 index = AppDriver.openIndex();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        assertEquals("Photo Gallery", index.getTitle().toString());
        assertEquals(3, grid.getChildCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof SpaceItemDecoration);
        // Only the third cell is polled, but the loop asserts all three, so a first or second load
        // that is still pending fails the test instead of being waited for.
        AppDriver.idleUntil(() -> thumbnail(grid, 2).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            BitmapDrawable drawable = (BitmapDrawable) thumbnail(grid, i).getDrawable();
            assertNotNull(drawable);
            // The 480 px wide photo is halved to fit the 320 x 470 px screen.
            assertEquals(240, drawable.getBitmap().getWidth());
            // ImageLoadTask clears the tag that names the asset the view waits for.
            assertNull(thumbnail(grid, i).getTag());
        }
        // The ad stand-in serves no banner and collapses its slot.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void tapOnAThumbnailOpensThatPhoto() throws Exception {
        Gallery109461 index = AppDriver.openIndex();
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Gallery109461_Content viewer = AppDriver.next(index, Gallery109461_Content.class).get();
        // The tapped child index 1 must arrive as the index_position extra, and the pager must
        // open on that same page.
        assertEquals(1, viewer.getIntent().getIntExtra("index_position", -1));
        assertEquals(1, viewer.pager.getCurrentItem());
    }
}
