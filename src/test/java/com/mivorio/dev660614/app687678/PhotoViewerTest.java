/*
 * Exercises the photo viewer activity, opened at a given pager position through AppDriver. It
 * checks page titles and captions, the caption toggle in the options menu, how that toggle and the
 * current page survive activity recreation, and the up button. Each state change is followed by
 * AppDriver.idle so pending main-looper work has run before the views are read.
 */
package com.mivorio.dev660614.app687678;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Follows whichever page the pager currently shows, so the same helper reads the new title
     * after setCurrentItem.
     */
    private static String title(Gallery109461_Content viewer) {
        return ((TextView) AppDriver.page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.title)).getText().toString();
    }

    private static int captionVisibility(Gallery109461_Content viewer, int position) {
        return AppDriver.page(viewer, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void pagerShowsEachPhotoWithItsTitleAndSwipes() throws Exception {
        final Gallery109461_Content viewer = AppDriver.openViewer(1).get();
        assertEquals("Green", title(viewer));
        assertEquals("A plain green placeholder photo",
                ((TextView) AppDriver.page(viewer, 1).findViewById(R.id.caption)).getText().toString());
        // The photo fills in asynchronously, so the test polls until a drawable appears before
        // asserting on it.
        AppDriver.idleUntil(() -> ((ImageView) AppDriver.page(viewer, 1).findViewById(R.id.photo)).getDrawable() != null);
        assertNotNull(((ImageView) AppDriver.page(viewer, 1).findViewById(R.id.photo)).getDrawable());
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

        viewer.pager.setCurrentItem(2);
        // Idling lets the pager build and show page 2 before its title is read.
        AppDriver.idle();
        assertEquals("Blue", title(viewer));
    }

    @Test
    public void captionStateHoldsOnPageChangesAndAcrossRecreation() throws Exception {
        ActivityController<Gallery109461_Content> controller = AppDriver.openViewer(0);
        Gallery109461_Content viewer = controller.get();
        // Captions start hidden.
        assertEquals(View.GONE, captionVisibility(viewer, 0));

        // One toggle must reach the pages already built (0 and 1) and also page 2, which is built
        // only after the change.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        AppDriver.idle();
        assertEquals(View.VISIBLE, captionVisibility(viewer, 0));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        viewer.pager.setCurrentItem(2);
        AppDriver.idle();
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));

        // recreate runs the destroy and create cycle. Both the current page (2) and the shown
        // captions must come through it, and one more toggle must hide them, so the restored flag
        // is the one the menu flips.
        viewer = controller.recreate().get();
        AppDriver.idle();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        AppDriver.idle();
        assertEquals(View.GONE, captionVisibility(viewer, 2));
    }

    @Test
    public void isAPinnedDetailScreenWhoseUpButtonReturns() throws Exception {
        Gallery109461_Content viewer = AppDriver.openViewer(0).get();
        // With a fallback of true, an unset attribute would fail this check, so the theme itself
        // must set the overlay to false and keep the bar out of the pager's space.
        TypedArray theme = viewer.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay});
        assertFalse(theme.getBoolean(0, true));
        theme.recycle();
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Pressing home, the up button, must be handled by the activity and must finish it.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        assertTrue(viewer.isFinishing());
    }
}
