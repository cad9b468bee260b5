/*
 * Checks the three ways to share a photo: the grid's long-press menu, the viewer's options menu
 * and the viewer's long-press menu. Each must start a chooser wrapping an ACTION_SEND for the
 * second photo, with a content URI under the app's file asset provider. The shared helper then
 * plays the receiving app and resolves that URI through the content resolver: its type, its bytes
 * by two kinds of open, and its OpenableColumns row. A last test checks how the provider answers
 * for an asset that does not exist.
 */
package com.mivorio.dev660614.app687678;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Content scheme plus the provider's authority; asset paths are appended under
     * AppDriver.PHOTOS.
     */
    private static final String PROVIDER = "content://com.mivorio.dev660614.app687678.provider.FileAssetProvider/";

    /** The chooser that from started shares photo2.jpg, and the provider serves the receiving app its bytes. */
    private static void assertSharesSecondPhoto(Activity from) throws Exception {
        Intent send = AppDriver.chooserTarget(from);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // photo2.jpg is the second photo, matching child index and pager position 1 in every
        // caller.
        assertEquals(PROVIDER + AppDriver.PHOTOS + "photo2.jpg", stream.toString());

        ContentResolver resolver = from.getContentResolver();
        byte[] photo = AppDriver.photo("photo2.jpg");
        assertEquals("image/jpeg", resolver.getType(stream));
        assertArrayEquals(photo, AppDriver.read(resolver.openInputStream(stream)));
        assertArrayEquals(photo, AppDriver.read(
                resolver.openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
        // Columns are looked up by name, so their order in the row is free, and _size must equal
        // the byte count read above.
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("photo2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
    }

    @Test
    public void indexLongPressSharesThePhoto() throws Exception {
        Gallery109461 index = AppDriver.openIndex();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        AppDriver.pickContextItem(grid.getChildAt(1), R.string.photo_context_menu_share);
        assertSharesSecondPhoto(index);
    }

    @Test
    public void viewerOptionsMenuSharesThePhoto() throws Exception {
        Gallery109461_Content viewer = AppDriver.openViewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesSecondPhoto(viewer);
    }

    @Test
    public void viewerLongPressSharesThePhoto() throws Exception {
        Gallery109461_Content viewer = AppDriver.openViewer(1).get();
        AppDriver.pickContextItem(AppDriver.page(viewer, 1).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertSharesSecondPhoto(viewer);
    }

    @Test
    public void providerReportsAMissingAsset() throws Exception {
        Uri missing = Uri.parse(PROVIDER + AppDriver.PHOTOS + "missing.jpg");
        // Any started activity supplies a content resolver; the launcher is enough here because no
        // photo screen is needed.
        Activity home = AppDriver.startLauncher();
        try {
            // A missing asset must throw FileNotFoundException, and its message must be
            // unable_to_open_file formatted with the URI.
            home.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(home.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
        // With no length to report, the row leaves out _size.
        try (Cursor cursor = home.getContentResolver().query(missing, null, null, null, null)) {
            // getColumnIndex returns -1 for a column that the cursor does not have.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
    }
}
