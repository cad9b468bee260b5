/*
 * Glide configuration hook that Glide reads when it builds its shared instance: applyOptions sets
 * the decode format on the builder, and registerComponents leaves Glide's default components
 * unchanged.
 */
package com.mivorio.dev660614.app687678;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

// Decodes images as ARGB_8888 bitmaps
public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
