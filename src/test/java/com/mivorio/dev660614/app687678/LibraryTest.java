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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void bit3IsTestedAlone() {
        assertTrue(BitFlags.isBit3Set(8));
        assertTrue(BitFlags.isBit3Set(12));
        assertFalse(BitFlags.isBit3Set(7));
        assertFalse(BitFlags.isBit3Set(16));
    }

    @Test
    public void loaderServesACachedBitmapAtOnce() throws Exception {
        AssetBitmapLoader loader = AssetBitmapLoader.create(RuntimeEnvironment.getApplication());
        final BitmapDrawable[] loaded = new BitmapDrawable[2];
        assertNull(loader.load(AppDriver.PHOTOS + "missing.jpg", d -> loaded[1] = d));
        assertNull(loader.load(AppDriver.PHOTOS + "photo1.jpg", d -> loaded[0] = d));
        AppDriver.idleUntil(() -> loaded[0] != null);
        // A missing asset is dropped without a callback, and the loader goes on with the next.
        assertNull(loaded[1]);
        assertNotNull(loaded[0]);

        BitmapDrawable cached = loader.load(AppDriver.PHOTOS + "photo1.jpg", null);
        assertSame(loaded[0].getBitmap(), cached.getBitmap());
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp-land")
    public void gridAddsColumnsInLandscape() throws Exception {
        Activity home = AppDriver.startLauncher();
        AppDriver.idle();
        RecyclerView screens = (RecyclerView) home.findViewById(R.id.recycler);
        // Columns near the upright screen's width (320 px) across 470 px: 2 of 235 px.
        assertEquals(2, ((GridLayoutManager) screens.getLayoutManager()).getSpanCount());
    }
}
