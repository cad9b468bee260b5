/*
 * Stand-in for the ad network's client, which can't be had here (no ad network is reached). It
 * serves no ad: a banner slot is collapsed, so the screen around it stays whole, and no
 * interstitial ever loads.
 */
package com.mivorio.dev660614.app687678;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {
    private AdManager() {
    }

    public static void loadBanner(Activity activity, LinearLayout slot, AdSettings.Placement placement) {
        if (slot != null)
            slot.setVisibility(View.GONE);
    }

    public static void refresh() {
    }

    public static void loadInterstitial() {
    }

    public static boolean isInterstitialLoaded() {
        return false;
    }

    /**
     * Shows the loaded interstitial and runs onClosed once it closes; false when none is loaded.
     */
    public static boolean showInterstitial(Runnable onClosed) {
        return false;
    }
}
