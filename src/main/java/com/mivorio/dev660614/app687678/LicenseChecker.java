package com.mivorio.dev660614.app687678;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the chooser that shares the app itself: its name and its store link.
 */
public final class LicenseChecker {
    private LicenseChecker() {
    }

    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
