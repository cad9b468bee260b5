/*
 * Shows the bundled asset photos as a grid of thumbnails. A tap opens a full-screen gallery
 * activity at that position, and a long press opens a context menu that can set the photo as
 * wallpaper or share it. PhotoAdapter binds each index entry to a square thumbnail, and
 * PhotoViewHolder forwards taps to onItemClick and builds the menu with the adapter position as
 * each item id. A wallpaper request first secures storage write permission: onContextItemSelected
 * stores pendingPosition, and onRequestPermissionsResult resumes setWallpaper once permission is
 * granted. wallpaperSetPending is shared with a receiver that is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev660614.app687678;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery109461 extends MivorioActivity implements OnItemClickListener
{
    /**
     * The two layout modes: START_AT_POSITION builds a GridLayoutManager with spanCount columns
     * and spacing between cells, while START_AT_ROW (and any unknown value) builds a single-column
     * LinearLayoutManager.
     */
    static final int START_AT_ROW = 0;
    static final int START_AT_POSITION = 1;
   
    /**
     * -1 means not yet filled in; onCreate fills it from AppIdProvider only while it still holds
     * -1.
     */
    int galleryId = -1;
	private int lastIndex = -1;
	
	/**
	 * Static so the static nested PhotoViewHolder can read it when it decides whether to attach a
	 * context menu and which items to add.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Evaluated once when the class loads. When false, the wallpaper menu item is never added and
	 * setWallpaper returns at once.
	 */
	private static boolean wallpaperEnabled = !DeviceSupport.isRestricted();
    /**
     * Set to true just before a direct WallpaperManager write and back to false if that write
     * fails. WallpaperReceiver clears it after it shows the success toast, so each direct write
     * shows at most one toast.
     */
    private boolean wallpaperSetPending = false;
    
    /**
     * Passed to requestPermissions; onRequestPermissionsResult acts only on code 2, so the value
     * set before each request must stay 2.
     */
    int permissionRequestCode;

    // Handle Set Wallpaper Context Menu:
    private int pendingPosition;
	
	// Ad Helper
	private static MivorioActivity.InterstitialHelper appHelper = new MivorioActivity.InterstitialHelper();
	
	// Recycle View Config
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	
	/**
	 * Edge length in pixels of each square thumbnail, and the number of grid columns; onCreate
	 * computes both from the display size.
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	private int layoutMode = START_AT_POSITION;
	
	/**
     * Gallery Index Item Selected Handler
     */
    @Override
	public final void onItemClick(int position)
	{
		// Start photo gallery
		String activityName = "com.mivorio.dev660614.app687678.Gallery109461_Content";
        
        Class<?> galleryRunClass = null;
        try
        {
            // The full-screen activity is looked up by name at runtime. If the class isn't there,
            // the tap does nothing.
            galleryRunClass = Class.forName(activityName);
        }
        catch(ClassNotFoundException e)
        {
            return; // Missing class for full screen gallery - can't navigate
        }
        
        if (galleryRunClass != null)
        {
            Intent intent = new Intent(this, galleryRunClass);
            // CLEAR_TOP reuses an existing instance of the target activity in the task instead of
            // stacking another one, and index_position carries the tapped adapter position to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            
            Navigator.startActivity(this, intent);
        }
	}

    /**
     * File Downloader for Save to Gallery Support
     **/
    
    private Uri  copyAssetToGallery(int position, boolean isWallpaper)
    {
        String saveToUri = "";
        Uri sourceUri = null;
        Uri resultUri = null;
        File saveToFile = null;
        String assetPath = getPhotoPath(position);
        if (assetPath != "") 
        {
            sourceUri = Uri.parse(assetPath);
            if (sourceUri != null)
            {
                String lastPathFragment = sourceUri.getLastPathSegment();
                // The extension keeps its dot and is taken from the last one; for example
                // "sunset.jpg" gives ".jpg".
                String fileExtension = lastPathFragment.substring(lastPathFragment.lastIndexOf("."));
                String fileName = "";
                
                // Wallpaper copies are always named "wallpaper" plus the source extension. Each
                // new set therefore gets the next free name from uniqueFilePath: wallpaper.jpg,
                // then wallpaper1.jpg, and so on.
                if (isWallpaper)
                {
                    if (lastPathFragment == null || "".equals(lastPathFragment))
                    {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else
                    {
                        fileName = "wallpaper";
                        fileExtension = lastPathFragment.substring(lastPathFragment.lastIndexOf(".")); // Use the extension from the source asset
                    }
                }
                else
                {
                    if (lastPathFragment == null || "".equals(lastPathFragment))
                    {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                    else
                    {
                        fileName = lastPathFragment;
                    }
                }
                                
                File saveToPath = null;
                // getExternalStoragePublicDirectory exists only from API 8 (FROYO), so older
                // releases build the Pictures path from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    saveToPath = new File (Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Akatsuki Wallpaper Art");
                }
                else
                {
                    // Build the Pictures path from the external storage root
                    saveToPath = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" 
                            + File.separator + "Akatsuki Wallpaper Art");
                }
            
                if (saveToPath != null)
                {
                    if (!saveToPath.exists())
                    {
                        // Creates any missing parent folders so that the FileOutputStream in
                        // copyAsset can create the file.
                        saveToPath.mkdirs();
                    }
                    saveToUri = saveToPath.getAbsolutePath();
                }
                
                if (saveToUri != null)
                {
                    saveToUri = uniqueFilePath(saveToUri, fileName, fileExtension);
                }
                
                if (saveToUri != null)
                {
                    resultUri = Uri.parse(saveToUri);
                    if (resultUri != null)
                    {
                        saveToFile = new File(resultUri.getPath());
                    }
                }
                
                if (saveToFile != null)
                {
                    try
                    {
                        // Copy file to file system
                        copyAsset(getResources().getAssets().openFd(assetPath), saveToFile);
                    
                        // Add file to gallery on android by broadcasting media scan for file created
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    }
                    catch(IOException e1)
                    {
                        e1.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to offer.
                        saveToFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        
        return resultUri;
    }
    
    private static String uniqueFilePath(String fullPathTo, String fileName, String extension)
    {
        String fullPathAndFile;
        File testFile;
        String result = "";
    
        fullPathAndFile = fileName + extension;
        testFile = new File(fullPathTo, fullPathAndFile);
    
        int i = 0;
        while(testFile.exists())
        {
           i++;
           fullPathAndFile = fileName + i + extension;
           testFile = new File(fullPathTo, fullPathAndFile);
        }
        result = "file://" + fullPathTo + File.separator + fullPathAndFile;
    
        return result;
    }
    
    /**
     * Streams the asset into saveToFile in 8 KB chunks until read returns -1. Any IOException is
     * logged and rethrown so copyAssetToGallery can delete the partial file. Closing the buffered
     * output flushes its last bytes, so a failure at close time is rethrown as well.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File saveToFile) throws IOException
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        byte[] buffer;
        try
        {
            buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            int bytesRead = 0;
            outputStream = new BufferedOutputStream(new FileOutputStream(saveToFile));
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
                
                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
	/**
	 * Helper methods to get the photo link for a selected item 
	 */
	private String getPhotoPath(int position)
	{
		String photoPath = "";
		// The array is read again on each call. An adapter position from the index grid is used
		// directly as the index here, so this array must list the photos in the same order as the
		// index array PhotoAdapter shows, and the position must be in range.
		String[] photoPaths = getResources().getStringArray(R.array.Gallery109461_photo_files);
		
		if (photoPaths[position] != "")
		{
			// Builds a path relative to the assets root, in the same folder PhotoAdapter uses for
			// thumbnails; an entry "a.jpg" becomes
			// "Gallery109461/gallery_687678_660614_109461/a.jpg".
			photoPath = "Gallery109461/gallery_687678_660614_109461/" + photoPaths[position];
		}

		return photoPath;
	}
	
    /**
     * Wallpaper set support
     */
    
    private void setWallpaper(int position)
    {
        // Setting wallpaper isn't supported - so we're done
        if (!wallpaperEnabled)
        {
            return;
        }

        // On API 9 and up, or when DeviceSupport.useChooser() is true, the image goes through
        // the system "set as" chooser. Otherwise the asset stream goes straight to
        // WallpaperManager.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || DeviceSupport.useChooser())
        {
            if (wallpaperEnabled)
            {
                String photoPath = getPhotoPath(position);
                if (photoPath != "") 
                {
                    // wallpaperEnabled is true on this path, so the copy is always saved under the
                    // "wallpaper" name.
                    Uri saved = copyAssetToGallery(position, wallpaperEnabled);
                    File f = new File(saved.getPath());
                    String filePath = f.getAbsolutePath();
                    Uri fileUri = null;
                    
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { filePath }, null);
                
                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        // Builds the row's Uri from its _ID; an id of 42 gives
                        // EXTERNAL_CONTENT_URI followed by "/42".
                        fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (f.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA,filePath);
                        // Registers the file directly because the media scan broadcast may not
                        // have indexed it yet.
                        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed whether or not a row was found.
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    
                    if (fileUri != null)
                    {
                        // ACTION_ATTACH_DATA with an image type is the system "set as" action. The
                        // grant flags let whichever app the user picks open the content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(fileUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        
                        try
                        {
                            startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException e1)
                        {
	                        // No activity could handle the chooser, so fall back
	                        if (WallpaperHelper.canOpenWallpaperPicker())
	                        {
	                            WallpaperHelper.openWallpaperPicker(this);
	                        }
	                        else
	                        {
		                        try
		                        {
		                            if (photoPath != "") 
		                            {
		                                try
		                                {
		                                    // Set before the write so that the WALLPAPER_CHANGED
		                                    // broadcast the write causes finds it and shows the
		                                    // success toast. The chooser path above never sets
		                                    // this flag.
		                                    wallpaperSetPending = true;
		                                    // This fallback reads the original asset, not the copy
		                                    // saved in Pictures.
		                                    InputStream is = getResources().getAssets().open(photoPath);
			                                WallpaperManager wm = WallpaperManager.getInstance(this);
			                                try
			                                {
			                                    wm.setStream(is);
			                                }
			                                finally
			                                {
			                                    is.close();
			                                }
		                                }
		                                catch (IOException e2)
		                                {
		                                    wallpaperSetPending = false;
		                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                                }
		                            }
		                        }
		                        catch (NullPointerException e2)
		                        {
		                            // Nothing
		                        }
	                        }
                        }
                    }
                }        
            }
        }
        else
        {
            // Used only below GINGERBREAD and only when DeviceSupport.useChooser() is false: the
            // asset stream goes straight to WallpaperManager.
            String photoPath = getPhotoPath(position);
            if (photoPath != "") 
            {
                try
                {
                    // Raised before setStream and lowered again on failure, so the receiver toasts
                    // only after a write that went through.
                    wallpaperSetPending = true;
                    InputStream is = getResources().getAssets().open(photoPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try
                    {
                        wm.setStream(is);
                    }
                    finally
                    {
                        // The asset stream is closed in finally, whether setStream succeeds or
                        // throws.
                        is.close();
                    }
                }
                catch (IOException e1)
                {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Android Lifecycle Overrides
     */
    
    @Override
    protected final boolean isDrawerEnabled()
    {
        return false;
    }
    
    @Override
    public final String[] getActivityClassNames()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery109461_activity_title);
    }
    
    @Override
    protected final boolean shouldShowInterstitial()
    {
        // appHelper is static, so every instance of this activity shares one helper.
        return appHelper.shouldShow(this, "none");
    }
    
    @Override
    protected final void initContentView()
    {
        // The layout must provide R.id.recycler and R.id.contentAdLayout, which onCreate and
        // refreshAds look up.
        setContentView(R.layout.photo_index_main );
    }

    /**
     * Load up ads from Mivorio code support
     */
    
    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        
        // Load Banner ad into the layout named contentAdLayout
        LinearLayout adViewGroup = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the same banner slot that onCreate fills.
        AdManager.loadBanner(this, adViewGroup, AdSettings.Placement.CONTENT);
    }

	/**
	 * Android Lifecycle Overrides
	 */
	
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Handle the Context Menu Selection
     * 
     *  Note that the Share/Wallpaper Context Menu ID's were set to the 
     *  position number of the selection, so they also contain the position 
     *  information we need to fire those actions.
     */
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id holds the adapter position. An id of -1, which is RecyclerView.NO_POSITION,
        // means no photo can be resolved, so the item goes to the superclass.
        if (item.getItemId() != -1)
        {
            // Groups 1 (wallpaper) and 3 (share) are added by PhotoViewHolder.onCreateContextMenu.
            // Group 2 is never added there, and any other group goes to the superclass.
            switch(item.getGroupId())
            {
                case 1: // Wallpaper
                    if (wallpaperEnabled)
                    {
                        int position = item.getItemId(); // Same as position
                        // Both permission requests pass this code, and it must equal case 2 in
                        // onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        // The position is saved before the permission check so that
                        // onRequestPermissionsResult can resume setWallpaper after the
                        // asynchronous permission prompt.
                        pendingPosition = position;
                        
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        {
                            // True when the user has denied the permission before. A dialog
                            // explains the request first, and only its OK button actually requests
                            // the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String permissionRationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Cancel does nothing, so the wallpaper is not set and
                                        // pendingPosition simply waits for the next request.
                                        switch (which)
                                        {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery109461.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                        }
                                    }
                                };
                                
                                AlertDialog permissionAlert = new AlertDialog.Builder(this).
                                        setMessage(permissionRationale).
                                        setPositiveButton(android.R.string.ok, clickListener).
                                        setNegativeButton(android.R.string.cancel, clickListener).
                                        create();
                                permissionAlert.show();
                                // Returns at once; setWallpaper runs later from
                                // onRequestPermissionsResult, if the permission is granted.
                                return true;
                            }
                            else
                            {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                return true;
                            }
                        }
                        else
                        {
                            // Permission already granted...
                            setWallpaper(pendingPosition);
                        }
                    }
                break;
                case 2:
                    // Do Nothing  
                break;
                case 3: // Share
                    if (shareEnabled)
                    {
                        int position = item.getItemId(); // Same as position
                        Intent shareIntent = null;
                        
                        if (shareEnabled)
                        {
                            // Sharing copies nothing to storage: the stream Uri points at the
                            // asset path under the app's provider authority.
                            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") 
                            {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app687678.provider.FileAssetProvider/" + photoPath));
                                // When the photo path is empty, shareIntent becomes null and
                                // nothing is started.
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                            else
                            {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                        }
                    }
                    break; // Break Group #3 (Share)
                default:
                    // Groups other than 1, 2 and 3 are handled by the superclass.
                    return super.onContextItemSelected(item); // Not Found
            }
        }
        else
        {
            return super.onContextItemSelected(item);  // Not Found
        }
        
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything else in setup. onDestroy unregisters it, so each onCreate
        // pairs with exactly one unregister.
        registerReceiver(wallpaperReceiver, filter);
        
        // Populate Gallery Id
        if (galleryId == -1)
        {
            galleryId = AppIdProvider.getId(this);
        }
        
        // The view lookups below run after this call.
        setupActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            // Determine how to layout the recycler grid view for the photo index...
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            // A tile starts at a third of the shorter side, and spanCount rounds width / tile up.
            // The tile is then shrunk so that spanCount tiles fill the width. At 1080x1920:
            // min(360, 640) = 360, 1080 / 360 = 3 exactly, tile 360. At 1000x1800: 333, 1000 / 333
            // = 3 < 3.003, so 4 columns of 250. At 1920x1080: 360, 5 < 5.33, so 6 columns of 320.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            
            if (spanCount < (double) display.getWidth() / (double) itemSize)
            {
                spanCount += 1;
            }
            // Integer division keeps spanCount tiles within the display width; any leftover pixels
            // stay unused.
            itemSize = display.getWidth() / spanCount;

            // The Recycler view's size doesn't depend on its content
            recyclerView.setHasFixedSize(true);
   
            // Setup the layout manager for recycler views to use
            //
            switch(layoutMode)
            {
            case START_AT_POSITION:
                layoutManager = new GridLayoutManager(this, spanCount); 
                break;
            case START_AT_ROW:
                layoutManager = new LinearLayoutManager(this);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter - we're using one customized to feed the images to our grid
            //
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutMode == START_AT_POSITION)
            {
                // Spacing of 4.0f is added only in grid mode; the linear modes get no decoration.
                recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0f));
            }
            
            recyclerView.setAdapter(adapter);
        }
        
        // Load Banner ad into the layout named contentAdLayout
        LinearLayout adViewGroup = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, adViewGroup, AdSettings.Placement.CONTENT);
    }
    
    /**
     * Reacts to every WALLPAPER_CHANGED broadcast but toasts only while wallpaperSetPending is
     * true. A wallpaper change from elsewhere, or one made through the chooser, shows nothing.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (wallpaperSetPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Created with the instance, so it already exists when onCreate registers it.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(wallpaperReceiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
        // Matches the code 2 that onContextItemSelected stores in permissionRequestCode. If the
        // user denies the permission, nothing happens and the wallpaper stays unchanged.
        case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Resume where we left off...
                    setWallpaper(pendingPosition);
                }
                break;
            }
        default:
            // Request codes this activity doesn't use go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    /**
     * Static nested adapter. It reaches the activity only through the click listener it is given,
     * and it resolves thumbnails from the index array in the same asset folder that getPhotoPath
     * uses.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private AssetBitmapLoader imageLoader = null;
        
        public PhotoAdapter(Context context, int boundingWidth, OnItemClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = AssetBitmapLoader.create(context);
            resources = context.getResources();

            // The initializer of arrayResId runs before this constructor body, so the field
            // already holds the index array id when the array is read here.
            photoFiles = resources.getStringArray(arrayResId);
            
            // The tile edge computed in onCreate; every view holder sizes its thumbnail to this
            // square.
            itemSize = boundingWidth;
            
            this.clickListener = clickListener;
        }
        
        
        String[] photoFiles;
        Resources resources;
        int arrayResId = R.array.Gallery109461_photo_index_files;
        private int itemSize;
        private OnItemClickListener clickListener;
 
        @Override
        public final int getItemCount()
        {
            // One cell per entry of the index array.
            return photoFiles.length;
        }
        
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position)
        {
            PhotoViewHolder vHolder = (PhotoViewHolder) vh;
                        
            if ((vHolder != null) && (vHolder.thumbnail != null))
            {
                String assetFileName = "Gallery109461/gallery_687678_660614_109461/" + photoFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(vHolder.thumbnail, assetFileName);
                // The tag records which asset this recycled view now expects. It is set before the
                // load and cleared when the loader returns a drawable right away. With a null
                // result the tag stays, and the load is left to the ImageLoadTask given to the
                // loader.
                vHolder.thumbnail.setTag(assetFileName);
                
                BitmapDrawable bd = imageLoader.load(assetFileName, loadTask);
                if (bd != null)
                {
                    vHolder.thumbnail.setImageDrawable(bd);
                    vHolder.thumbnail.setTag(null);
                }
            }
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType)
        {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // passed only for layout parameters.
            View v = LayoutInflater.from(group.getContext()).inflate(R.layout.index_grid_entry, group, false);
                        
            return new PhotoViewHolder(v, itemSize, clickListener);
        }
        
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            private OnItemClickListener clickListener;
            ImageView thumbnail = null;
            
            public PhotoViewHolder(View itemView, int itemSize, OnItemClickListener clickListener)
            {
                super(itemView);
                
                this.clickListener = clickListener;
                
                itemView.setOnClickListener(this);
                // The long-press menu is attached only if at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Makes each thumbnail a square of itemSize by itemSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }
            
            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // The current adapter position is passed to onItemClick, which sends it to the
                    // full-screen gallery as index_position.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes each item's id. If it is NO_POSITION (-1),
                // onContextItemSelected passes the chosen item to the superclass instead of acting
                // on it.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    // Group 1 and group 3 are the ids that onContextItemSelected switches on, for
                    // wallpaper and share.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
