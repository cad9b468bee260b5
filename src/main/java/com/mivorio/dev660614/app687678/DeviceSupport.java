package com.mivorio.dev660614.app687678;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device itself allows for the wallpaper, and whether an app takes an image to set it as.
 */
public final class DeviceSupport {
    private DeviceSupport() {
    }

    /**
     * True where the device has no wallpaper or a policy forbids the user to change it.
     */
    public static boolean isRestricted() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
    }

    /**
     * True where an app takes an image through ACTION_ATTACH_DATA ("set as"), so the chooser can be used.
     */
    public static boolean useChooser() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static void showRestrictedNotice(Activity activity) {
        Toast.makeText(activity, R.string.wallpaper_restricted, Toast.LENGTH_LONG).show();
    }
}
