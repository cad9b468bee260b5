/*
 * Robolectric tests for shared pieces: the bit-3 test, the asset bitmap loader's callbacks, cache
 * and request queue, and the launcher grid's column count in landscape.
 */
package com.mivorio.dev660614.app687678;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void bit3IsTestedAlone() {
        // 8 is binary 1000 and 12 is 1100, so both have bit 3 set. 7 is 0111, just below it, and
        // 16 is 10000, just above it.
        assertTrue(BitFlags.isBit3Set(8));
        assertTrue(BitFlags.isBit3Set(12));
        assertFalse(BitFlags.isBit3Set(7));
        assertFalse(BitFlags.isBit3Set(16));
    }

    @Test
    public void loaderServesACachedBitmapAtOnce() throws Exception {
        AssetBitmapLoader loader = AssetBitmapLoader.create(RuntimeEnvironment.getApplication());
        final BitmapDrawable[] loaded = new BitmapDrawable[2];
        // load returns null when the bitmap is not cached yet and answers through the callback
        // later. The missing asset is queued first.
        assertNull(loader.load(AppDriver.PHOTOS + "missing.jpg", d -> loaded[1] = d));
        assertNull(loader.load(AppDriver.PHOTOS + "photo1.jpg", d -> loaded[0] = d));
        // Waits only for the photo; the missing asset was requested before it.
        AppDriver.idleUntil(() -> loaded[0] != null);
        // A missing asset brings no drawable, and the loader goes on with the next.
        assertNull(loaded[1]);
        assertNotNull(loaded[0]);

        // The bitmap is cached now, so load hands back a drawable at once, with no callback,
        // wrapping the very same Bitmap.
        BitmapDrawable cached = loader.load(AppDriver.PHOTOS + "photo1.jpg", null);
        assertSame(loaded[0].getBitmap(), cached.getBitmap());
    }

    @Test
    public void loaderTakesARequestQueuedAsItsWorkerStops() {
        AssetBitmapLoader loader = AssetBitmapLoader.create(RuntimeEnvironment.getApplication());
        // Each request is queued the moment the last one is answered, while its worker stops.
        for (int i = 0; i < 300; i++) {
            final boolean[] answered = new boolean[1];
            loader.load(AppDriver.PHOTOS + "missing.jpg", d -> answered[0] = true);
            // Each round gets about two seconds, and the failure message names the round that
            // stalled.
            long deadline = System.currentTimeMillis() + 2000;
            while (!answered[0]) {
                assertTrue("request " + i + " was never taken", System.currentTimeMillis() < deadline);
                // Idles the main looper on each pass so anything the loader posts there can run.
                AppDriver.idle();
            }
        }
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void gridAddsColumnsInLandscape() throws Exception {
        Activity home = AppDriver.startLauncher();
        AppDriver.idle();
        RecyclerView screens = (RecyclerView) home.findViewById(R.id.recycler);
        // Columns near the upright screen's width (320 px) across 470 px: 2 of 235 px.
        assertEquals(2, ((GridLayoutManager) screens.getLayoutManager()).getSpanCount());

        // Attached again, the count is worked out from the base count of 1 once more.
        ViewGroup parent = (ViewGroup) screens.getParent();
        int at = parent.indexOfChild(screens);
        // Removing the recycler and adding it back at its old index detaches and re-attaches it;
        // idling lets the new layout run.
        parent.removeView(screens);
        parent.addView(screens, at);
        AppDriver.idle();
        assertEquals(2, ((GridLayoutManager) screens.getLayoutManager()).getSpanCount());
    }
}
