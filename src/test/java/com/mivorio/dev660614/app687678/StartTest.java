/*
 * Starts the app from its launcher entry and checks the dashboard. The dashboard must list a
 * single row, Photo Gallery, that opens the grid screen, and offer a share menu item whose chooser
 * carries a text ending in the app's package id.
 */
package com.mivorio.dev660614.app687678;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherListsTheScreensAndATapOpensOne() throws Exception {
        Activity home = AppDriver.startLauncher();
        assertTrue(home instanceof DashboardActivity);
        RecyclerView screens = (RecyclerView) home.findViewById(R.id.recycler);
        assertEquals(1, screens.getChildCount());
        assertEquals("Photo Gallery", ((TextView) screens.getChildAt(0)).getText().toString());

        screens.getChildAt(0).performClick();
        // The started activity is handed to AppDriver.next, with the grid screen's class as the
        // expected target.
        AppDriver.next(home, Gallery109461.class);
    }

    @Test
    public void shareOptionOffersTheAppThroughAChooser() throws Exception {
        Activity home = AppDriver.startLauncher();
        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent share = AppDriver.chooserTarget(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the text is checked, so the wording before the id query may change
        // freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
    }
}
