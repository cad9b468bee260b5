package com.mivorio.dev660614.app687678;

import android.content.Context;

import java.io.Serializable;

/**
 * What the photo pages read: how long a caption takes to fade in or out.
 */
public class PhotoPreferences implements Serializable {
    final int captionFadeMillis;

    private PhotoPreferences(int captionFadeMillis) {
        this.captionFadeMillis = captionFadeMillis;
    }

    public static PhotoPreferences get(Context context) {
        return new PhotoPreferences(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
