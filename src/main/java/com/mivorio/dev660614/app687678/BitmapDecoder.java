/*
 * Shrinks decoded images by powers of two until they fit the given limits. The image bytes are
 * buffered once so they can first be measured and then decoded.
 */
package com.mivorio.dev660614.app687678;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images no larger than maxWidth x maxHeight, halving the size until they fit. Until the
 * limits are set (both positive), images decode at full size.
 */
public final class BitmapDecoder {
    static int maxWidth;
    static int maxHeight;

    private BitmapDecoder() {
    }

    public static boolean isSizeConfigured() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Works from its parameters, which shadow the static fields. A limit of zero or less decodes
     * at full size. The stream is read to its end and left open for the caller.
     */
    public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Example: a 4000x3000 image under 1080x1920 tries 1 (4000 is too wide), then 2 (2000 is
        // too wide), then 4 (1000x750 fits), so sampleSize is 4.
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
