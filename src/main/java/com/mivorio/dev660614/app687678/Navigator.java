package com.mivorio.dev660614.app687678;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts one screen from another. Where the screen may show an interstitial, the start goes to the
 * interstitial helper, which runs it once any interstitial is done; otherwise it runs at once.
 */
public final class Navigator {
    private static final MivorioActivity.InterstitialHelper interstitial = new MivorioActivity.InterstitialHelper();

    private Navigator() {
    }

    public static void startActivity(final Activity from, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                from.startActivity(intent);
            }
        };
        if (from instanceof MivorioActivity && ((MivorioActivity) from).shouldShowInterstitial()) {
            interstitial.show(start);
        } else {
            start.run();
        }
    }
}
