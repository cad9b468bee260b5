package com.mivorio.dev660614.app687678;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items that every screen shares: up (the home button) returns to the screen that
 * opened this one. Returns false for an item it does not handle.
 */
public final class OptionsMenuHandler {
    private OptionsMenuHandler() {
    }

    public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
