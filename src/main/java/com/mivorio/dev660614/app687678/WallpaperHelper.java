/*
 * Checks for, and opens, the system activity that handles the set-wallpaper action.
 */
package com.mivorio.dev660614.app687678;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, where the device has one.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean canOpenWallpaperPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openWallpaperPicker(Activity activity) {
        // Starts without a check of its own; canOpenWallpaperPicker tells whether any activity
        // would take this intent.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
