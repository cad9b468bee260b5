/*
 * Covers setting a photo as wallpaper from the grid and from the viewer. With storage write
 * granted, the app copies photo2.jpg into a folder under the public Pictures directory and looks
 * up its media store row. It then offers that row through an ATTACH_DATA chooser, and each export
 * takes a new file name. Without the grant, it requests the permission with code 2, first showing
 * a rationale dialog where one is called for, and goes on only on a grant. When no activity takes
 * the chooser, it opens a wallpaper picker if one exists. Otherwise it sets the wallpaper through
 * WallpaperManager, or shows a notice when setting is not allowed.
 */
package com.mivorio.dev660614.app687678;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Each test either grants this on the application shadow up front or goes through the flow
     * that asks for it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void indexImagesByPath() {
        // Registers MediaStoreStandIn under the media store authority before each test, so that
        // the path query in assertExportedAndOffered resolves.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Resolves an export file name to its path inside the folder that the app writes to under the
     * public Pictures directory.
     */
    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Akatsuki Wallpaper Art/" + name);
    }

    /**
     * Long-presses the grid cell at child index position and picks the wallpaper item from its
     * context menu.
     */
    private static void pickOnIndex(Gallery109461 index, int position) {
        AppDriver.pickContextItem(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position),
                R.string.photo_context_menu_wallpaper);
    }

    /** from copied photo2.jpg to name and offered its media store row through the ATTACH_DATA chooser. */
    private static void assertExportedAndOffered(Activity from, String name) throws Exception {
        // The chooser's data URI must be EXTERNAL_CONTENT_URI with the row's _ID appended: for
        // example, row id 7 gives that URI followed by /7.
        Intent attach = AppDriver.chooserTarget(from);
        try (Cursor row = from.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                new String[] {exported(name).getAbsolutePath()}, null)) {
            // False here means no media store row holds the exported file's absolute path.
            assertTrue(row.moveToFirst());
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)), attach.getData());
        }
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The export must be a byte-for-byte copy of the bundled photo.
        assertArrayEquals(AppDriver.photo("photo2.jpg"), Files.readAllBytes(exported(name).toPath()));
    }

    /** The system's broadcast after a wallpaper change; only the change that the app made shows the toast. */
    private static void wallpaperChanged() {
        // The broadcast goes through the application, and idling delivers it to the app's receiver
        // before the toast is checked.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppDriver.idle();
    }

    @Test
    public void indexLongPressExportsThePhotoUnderANewNameEachTime() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        Gallery109461 index = AppDriver.openIndex();
        pickOnIndex(index, 1);
        assertExportedAndOffered(index, "wallpaper.jpg");
        // The app's first broadcast must be a media scanner scan request.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app()).getBroadcastIntents().get(0).getAction());
        // A second export of the same photo must not overwrite the first: wallpaper.jpg is
        // followed by wallpaper1.jpg.
        pickOnIndex(index, 1);
        assertExportedAndOffered(index, "wallpaper1.jpg");
    }

    @Test
    public void viewerMenusExportThePhoto() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        Gallery109461_Content viewer = AppDriver.openViewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertExportedAndOffered(viewer, "wallpaper.jpg");
        AppDriver.pickContextItem(AppDriver.page(viewer, 1).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertExportedAndOffered(viewer, "wallpaper1.jpg");
    }

    @Test
    public void indexAsksForStoragePermissionAndGoesOnOnlyOnAGrant() throws Exception {
        Gallery109461 index = AppDriver.openIndex();
        pickOnIndex(index, 1);
        // With no grant yet, the pick only requests WRITE with code 2, and the request shows up as
        // a started ACTION_REQUEST_PERMISSIONS activity.
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // A denial must start nothing further and write no file.
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(exported("wallpaper.jpg").exists());

        // The grant is set on the shadow before the callback, so the package state matches a real
        // grant when the app goes on.
        shadowOf(app()).grantPermissions(WRITE);
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertExportedAndOffered(index, "wallpaper.jpg");
    }

    @Test
    public void viewerExplainsBeforeItAsksForStoragePermission() throws Exception {
        // Makes the app show its rationale dialog instead of requesting right away.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery109461_Content viewer = AppDriver.openViewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Declining the dialog ends the flow, and no permission is requested.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        // A second attempt shows the dialog again; accepting it requests the permission with code
        // 2.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void indexWithNoChooserTakerSetsTheWallpaperItself() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        Gallery109461 index = AppDriver.openIndex();
        // With activity checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, which sends the app to its fallback.
        shadowOf(app()).checkActivities(true);
        pickOnIndex(index, 1);
        // With no wallpaper picker registered, the bitmap is set directly through
        // WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        // A second change broadcast, not caused by a new call from the app, must bring no toast.
        ShadowToast.reset();
        wallpaperChanged();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void indexWithNoChooserTakerOpensTheWallpaperPickerWhereThereIsOne() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        // Registers an activity that resolves ACTION_SET_WALLPAPER with the default category,
        // which implicit activity intents need in order to match.
        ComponentName picker = new ComponentName("picker", "picker.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(picker, filter);
        Gallery109461 index = AppDriver.openIndex();
        shadowOf(app()).checkActivities(true);
        pickOnIndex(index, 1);
        // The picker takes precedence: it is started, and WallpaperManager is left without a
        // bitmap.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
        assertNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void viewerWithNoChooserTakerShowsTheNoticeOnARestrictedDeviceElseSetsIt() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        Gallery109461_Content viewer = AppDriver.openViewer(1).get();
        shadowOf(app()).checkActivities(true);
        WallpaperManager manager = WallpaperManager.getInstance(app());
        // With setting disallowed, the app must show the restricted notice and set nothing.
        shadowOf(manager).setIsSetWallpaperAllowed(false);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(viewer.getString(R.string.wallpaper_restricted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Once setting is allowed, the same menu item sets the bitmap, and the change broadcast
        // brings the success toast.
        shadowOf(manager).setIsSetWallpaperAllowed(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
