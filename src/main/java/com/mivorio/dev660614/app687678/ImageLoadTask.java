package com.mivorio.dev660614.app687678;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded thumbnail on its view, unless the view has since been bound to another asset
 * (its tag names the asset that it waits for).
 */
public class ImageLoadTask implements AssetBitmapLoader.LoadCallback {
    private final ImageView imageView;
    private final String assetFileName;

    public ImageLoadTask(ImageView imageView, String assetFileName) {
        this.imageView = imageView;
        this.assetFileName = assetFileName;
    }

    @Override
    public void onImageLoaded(BitmapDrawable bitmap) {
        if (assetFileName.equals(imageView.getTag())) {
            imageView.setImageDrawable(bitmap);
            imageView.setTag(null);
        }
    }
}
