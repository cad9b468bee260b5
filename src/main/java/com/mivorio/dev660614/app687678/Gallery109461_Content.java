/*
 * A swipeable full-screen viewer for one photo gallery. Its images are asset files listed in three
 * parallel string arrays: files, titles and captions. onCreate builds a PhotoPagerAdapter that
 * creates one PhotoViewerFragment per file and keeps weak references to the live fragments by
 * position. Through those references, the caption toggle and the page-change callbacks can reach
 * each fragment that is showing. Share wraps a content URI for the asset path in a chooser.
 * Set-as-wallpaper first asks for storage write permission, then exports the asset to public
 * Pictures storage, registers it with MediaStore and offers an attach-data chooser, falling back
 * to WallpaperManager. A broadcast receiver shows a success toast after a direct set, keyed on the
 * wallpaperPending flag.
 */
package com.mivorio.dev660614.app687678;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery109461_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Registered in onCreate and unregistered in onDestroy; being final, the same instance is used
     * for both calls, which unregisterReceiver requires.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate jumps to the page index passed in the launching intent's extras.
     */
    private boolean restorePosition = true;
    /**
     * Off on restricted devices; it gates the wallpaper option in both menus and both branches of
     * setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceSupport.isRestricted();
    private boolean shareEnabled = true;
    /**
     * When false, the captions option is removed from the options menu and captionState starts
     * hidden on a fresh launch.
     */
    private boolean captionsEnabled = false;
    /**
     * Static, so one helper is shared by every instance of this screen; shouldShowInterstitial
     * delegates to it.
     */
    private static MivorioActivity.InterstitialHelper helper = new MivorioActivity.InterstitialHelper();
    /**
     * Written just before each permission request, so the rationale dialog's listener sends the
     * same code that onRequestPermissionsResult checks.
     */
    private int storagePermissionRequestCode;

    @Override
    protected boolean isDetailScreen() {
        return true;
    }

    /**
     * Set true just before a direct WallpaperManager.setStream call so the wallpaper-changed
     * receiver shows its toast; cleared on receipt or on an IOException. The chooser path never
     * sets it.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption visibility applied to the fragments; new fragments read it in getItem, and
     * it survives recreation through CAPTION_STATE.
     */
    private boolean captionState = captionsEnabled;
    private static final String CAPTION_STATE = "CaptionState";
    private PhotoPreferences preferences = null;

    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only changes flagged by this screen produce a toast, and clearing the flag limits it
            // to one toast per set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        // Retrieve settings
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean(CAPTION_STATE, true) : captionsEnabled;

        // Loaded before the adapter is built because getItem hands it to each new fragment.
        preferences = PhotoPreferences.get(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for system wallpaper changes for as long as the activity lives, ending in
        // onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16 dp gap between pages, converted to pixels for the current density; at a density of
        // 2.0 this is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        // The activity itself receives page callbacks, which keep the captions of the visible
        // pages in step with captionState.
        pager.setOnPageChangeListener(this);

        // If intent is present, extract the content passed from the previous screen
        if (restorePosition) {
            // -1 means no index was passed, which leaves the pager on its first page.
            int index = -1;
            Bundle e = this.getIntent().getExtras();
            if (e != null)
                index = e.getInt("index_position", -1);

            if (index != -1)
                pager.setCurrentItem(index, false);
        }

        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored so a recreated activity keeps the user's caption toggle instead of falling
            // back to captionsEnabled.
            outState.putBoolean(CAPTION_STATE, captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate and reads the same saved value again, defaulting to true when
            // the key is absent.
            captionState = savedInstanceState.getBoolean(CAPTION_STATE, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Options switched off by the flags above are stripped from the inflated menu.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // If sharing is disabled, don't show option
        if (shareEnabled) {
            // Share is added in code rather than inflated, with order 0, and is shown in the
            // action bar when room allows.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareIntent = this.createShareIntent(pager.getCurrentItem());
                startActivity(shareIntent);
                return true;
            case R.id.set_as_wallpaper:
                requestWriteAndSetWallpaper();
                return true;
            case R.id.captions:
                // Toggle state
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();

                // The current page changes with animation; every other live fragment changes at
                // once without it.
                updateFragment(currentIndex, captionState, true);

                // Only fragments still held by a live weak reference are updated; other pages pick
                // up captionState when a page callback next runs updateFragment for them.
                for (int i = 0; i < adapter.getCount(); i++) {
                    WeakReference<Fragment> wr = adapter.fragmentRefs.get(i);
                    PhotoViewerFragment f = (PhotoViewerFragment) (wr != null ? wr.get() : null);
                    if (i != currentIndex && f != null) {
                        f.setCaptionVisible(captionState, false);
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentIndex = pager.getCurrentItem();

        if (currentIndex != -1) {
            // Group ids match those added in onCreateContextMenu, 1 for wallpaper and 3 for share;
            // item ids are not consulted.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestWriteAndSetWallpaper();
                    }
                    break;

                case 2:

                    break;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = this.createShareIntent(currentIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Item id MENU_SETWALLPAPER is 0, like the share item, so a selection is told apart by
            // group id alone.
            menu.add(1, MENU_SETWALLPAPER, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    static final int MENU_SETWALLPAPER = 0;

    /**
     * Supplies one PhotoViewerFragment per entry in the photo files array and keeps weak
     * references to live fragments by position, so the activity can reach them without holding
     * them in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keyed by pager position; entries are never removed, only cleared, so a lookup may return
         * a reference whose get() is null.
         */
        @SuppressLint("UseSparseArrays")
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the reference but keeps the map entry, which the caption loop treats the same
            // as a missing fragment.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // FragmentStatePagerAdapter returns the fragment already attached at this position or
            // creates one through getItem; either way the map is pointed at it.
            PhotoViewerFragment f = (PhotoViewerFragment)super.instantiateItem(container, position);
            if (f != null) {
                WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null) {
                    wr.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(f));
            }
            return f;
        }


        @Override
        public int getCount() {
            // The page count is read from resources on each call and equals the number of photo
            // file entries.
            String[] photoFiles = Gallery109461_Content.this.getResources().getStringArray(R.array.Gallery109461_photo_files);
            return photoFiles.length;
        }

        @Override
        public Fragment getItem(int position) {
            final Resources resources = Gallery109461_Content.this.getResources();
            if (resources != null) {
                // The three arrays are indexed in parallel. Titles and captions need at least as
                // many entries as files, or photoTitles[position] and photoCaptions[position]
                // throw ArrayIndexOutOfBoundsException.
                String[] photoFiles = resources.getStringArray(R.array.Gallery109461_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery109461_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery109461_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Asset-relative path; a file entry photo1.jpg yields
                    // Gallery109461/gallery_687678_660614_109461/photo1.jpg with / as the
                    // separator.
                    String path = "Gallery109461" + File.separator + "gallery_687678_660614_109461" + File.separator + photoFiles[position];
                    // The fragment starts with captions in the current captionState and gets the
                    // shared preferences object.
                    return PhotoViewerFragment.newInstance(path, photoTitles[position], photoCaptions[position], captionState, preferences);
                }
            }
            return null;
        }
    }

    private void updateFragment(int pos, boolean captionState, boolean allowAnimation)
    {
        // Bounds guard. The scroll callback passes position + 1, which equals getCount() on the
        // last page.
        if (pos < 0 || pos >= adapter.getCount())
            return;

        // instantiateItem returns the existing fragment for this position, creating one if the
        // adapter has none, so a callback can reach a neighbouring page before it is shown.
        PhotoViewerFragment f = (PhotoViewerFragment) adapter.instantiateItem(pager, pos);
        if (f != null) {
            f.setCaptionVisible(captionState, allowAnimation);
        }
    }


    /**
     * Streams the asset into outFile through an 8 KB buffer; an IOException is logged and
     * rethrown, and both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor asset, File outFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buff = new byte[8192];

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int read = 0;

            // read returns -1 at end of stream, and only the bytes actually read are written, so
            // the last partial buffer is copied exactly.
            while ((read = in.read(buff)) != -1) {

                out.write(buff, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    @Override
    public void onPageSelected(int position) {
        pager.activePage = null;
        // Selection applies captions without animation to the newly selected page.
        updateFragment(position, captionState, false);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Update the captions of the current page and the page to its right
        updateFragment(position, captionState, false);
        // Example: while dragging from page 2 toward page 3, position stays 2, so fragments 2 and
        // 3 both receive the current caption state.
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns a chooser wrapping an ACTION_SEND of image/jpeg whose stream is a content URI under
     * the app's FileAssetProvider authority with the asset path appended. It returns null when
     * sharing is off or the index has no photo.
     */
    private Intent createShareIntent(int currentIndex) {
        Intent intent = null;
        if (!shareEnabled)
            return null;

        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            String path = this.getPhotoPath(currentIndex);
            if (path != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev660614.app687678.provider.FileAssetProvider/" + path);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent = null;
            }
        }
        if (intent != null) {
            return Intent.createChooser(intent, getString(R.string.share_using));
        } else {
            return null;
        }
    }

    private Uri exportImageToGallery(int currentIndex, boolean isWallPaper) {
        Uri uri = null;

        String path = this.getPhotoPath(currentIndex);
        if (path != "") {
            // Only the last segment of the asset path is used: for .../photo1.jpg the name is
            // photo1.jpg and the extension, dot included, is .jpg.
            Uri origUri = Uri.parse(path);
            String origFilename = null;
            String extension = null;
            if (origUri != null) {
                origFilename = origUri.getLastPathSegment();
                extension = origFilename.substring(origFilename.lastIndexOf("."));
            } else {
                return null;
            }

            String filename;
            if (isWallPaper) {
                if (origFilename != null && !"".equals(origFilename)) {
                    // Wallpaper exports share the base name wallpaper, so repeats become
                    // wallpaper1.jpg, wallpaper2.jpg and so on through uniqueFileUri.
                    filename = "wallpaper";
                    extension = origFilename.substring(origFilename.lastIndexOf("."));
                } else {
                    filename = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                if (origFilename != null && !"".equals(origFilename)) {
                    filename = origFilename;
                } else {
                    filename = "image";
                    extension = ".jpg";
                }
            }

            // A fixed folder name, created under the device's public Pictures directory.
            final String saveDirectory = "Akatsuki Wallpaper Art";

            File dir = null;

            // From API 8 the platform reports the public Pictures directory; earlier builds
            // assemble the same path from the storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + saveDirectory);
            } else {
                dir = new File(Environment.getExternalStorageDirectory() + File.separator
                        + Environment.DIRECTORY_PICTURES + File.separator + saveDirectory);
            }

            // If the folder still cannot be created, FileOutputStream fails inside copyAsset and
            // the catch below handles it.
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }

            String dirFullPath = dir.getAbsolutePath();

            String fileUri = null;
            if (dirFullPath != null) {
                fileUri = uniqueFileUri(dirFullPath, filename, extension);
            }

            File targetFile = null;
            if (fileUri != null) {
                uri = Uri.parse(fileUri);
                if (uri != null) {
                    targetFile = new File(uri.getPath());
                }
            }

            if (targetFile != null) {
                try {
                    copyAsset(this.getResources().getAssets().openFd(path), targetFile);
                    // The media scanner broadcast lets the new file appear in galleries and gives
                    // it a MediaStore row, which setAsWallpaper searches for by path.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A partial copy is removed, so the caller finds no file to offer.
                    targetFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return uri;
    }


    private static String uniqueFileUri(String dirPath, String filename, String extension) {
        String full = filename + extension;

        File file = new File(dirPath, full);
        int n = 0;
        while (file.exists()) {
            n++;
            full = filename + String.valueOf(n) + extension;
            file = new File(dirPath, full);
        }

        return "file://" + dirPath + File.separator + full;
    }


    /**
     * Returns the asset-relative path of the photo at currentIndex, or an empty string when the
     * index is outside the files array.
     */
    private String getPhotoPath(int currentIndex) {
        String path = "";

        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery109461_photo_files);
        if (currentIndex >= 0 && currentIndex < photoFiles.length && photoFiles[currentIndex] != "") {
            path = "Gallery109461" + File.separator + "gallery_687678_660614_109461" + File.separator + photoFiles[currentIndex];
        }
        return path;
    }


    /**
     * On API 9 and later, or when DeviceSupport allows a chooser, the asset is exported to shared
     * storage and offered through an attach-data chooser; other builds write it straight to
     * WallpaperManager.
     */
    private void setAsWallpaper(int currentIndex) {
        // Uses the MediaStore API on Android 9 and higher
        if (wallpaperEnabled && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceSupport.useChooser())) {
            if (wallpaperEnabled) {
                String path = this.getPhotoPath(currentIndex);

                if (path != "") {
                    // Exporting first gives MediaStore a real file to point at; wallpaperEnabled
                    // is always true here, so the export is named as a wallpaper.
                    Uri uri = exportImageToGallery(currentIndex, wallpaperEnabled);
                    File file = new File(uri.getPath());

                    String filePath = file.getAbsolutePath();
                    ContentResolver resolver = this.getContentResolver();

                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // path. A hit reuses its content URI; otherwise a new row is inserted if the
                    // file exists, and a missing file gives null.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[]{filePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        uri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uri != null) {
                        // ACTION_ATTACH_DATA with an image type lets the user choose which app,
                        // such as a wallpaper picker, receives the photo.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        // These grants give the receiving app access to the MediaStore URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            this.startActivity(chooserIntent);
                            // The chooser path does not set wallpaperPending, so no success toast
                            // follows.
                            return;
                        } catch (ActivityNotFoundException e) {
                            // When no app handles the chooser, restricted devices only show a
                            // notice; others set the wallpaper directly from the asset stream.
                            if (DeviceSupport.isRestricted()) {
                                DeviceSupport.showRestrictedNotice(this);
                                return;
                            } else {
                                try {
                                    if (path != "") {
                                        // Set before setStream so the later wallpaper-changed
                                        // broadcast finds it true.
                                        wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(path);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);

                                        try {
                                            manager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        return;
                                    } else return;
                                } catch (IOException ioe) {
                                    // Reset so that a later, unrelated wallpaper change does not
                                    // show the success toast.
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                } catch (NullPointerException ne) {
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            }
            // No path through the block above reaches the code below, so the direct
            // WallpaperManager path runs only when that condition is false: below API 9 without
            // chooser support.
            return;
        }

        if (wallpaperEnabled) {
            String path = this.getPhotoPath(currentIndex);
            if (path != "") {
                try {
                    wallpaperPending = true;

                    // Opens the asset directly with no copy to storage; the stream is closed in
                    // finally even if setStream throws.
                    InputStream stream = this.getResources().getAssets().open(path);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 2;

    /**
     * If write permission is already granted, the current page is set as wallpaper at once.
     * Otherwise the permission request, sometimes preceded by a rationale dialog, ends in
     * onRequestPermissionsResult.
     */
    private void requestWriteAndSetWallpaper() {
        this.storagePermissionRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery109461_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                                break;

                            // Cancelling sends no request, so the wallpaper is not set.
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builderAlert = new AlertDialog.Builder(this);
                builderAlert.setMessage(message)
                        .setPositiveButton(android.R.string.ok, clickListener)
                        .setNegativeButton(android.R.string.cancel, clickListener)
                        .create()
                        .show();
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request code is handled here. One permission was requested, so
        // grantResults[0] holds its result, and an empty array or a denial does nothing.
        if (requestCode == WALLPAPER_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery109461_activity_title);
    }

    @Override
    protected boolean shouldShowInterstitial() {
        return Gallery109461_Content.helper.shouldShow(this, "none");
    }


    @Override
    protected void initContentView() {
        // photo_main must contain the pager and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    @Override
    public void refreshAds() {
        super.refreshAds();
        AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    protected int getThemeStyle() {
        // Unpinned detail styles are swapped for their pinned counterparts; any other style is
        // returned unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
