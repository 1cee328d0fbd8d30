/*
 * Decodes an image stream into a bitmap no larger than a given width and height by doubling a
 * power-of-two sample size until both sides fit. The stream is first read into memory, then
 * measured with a bounds-only pass, then decoded with the chosen inSampleSize. The static maxWidth
 * and maxHeight hold the display limit that BitmapLoader sets. decodeStream uses only its own
 * parameters, which shadow those fields.
 */
package com.mivorio.dev700274.app1028107;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps subsampled by powers of two so that they fit a size limit.
 */
public final class BitmapDecoder {
    /**
     * Set by BitmapLoader from the display; zero or less means no limit yet.
     */
    static int maxWidth = 0;
    /**
     * Follows the same rule as maxWidth; hasMaxSize needs both fields to be positive.
     */
    static int maxHeight = 0;

    private BitmapDecoder() {
    }

    public static boolean hasMaxSize() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Returns the image subsampled to fit maxWidth by maxHeight (a limit of zero or less does not
     * bound that side), or null when the stream holds no image.
     */
    public static Bitmap decodeStream(InputStream in, int maxWidth, int maxHeight) throws IOException {
        // The whole stream is buffered because the bounds pass and the real decode both need the
        // data, and a stream can be read only once; in is not closed here, so closing it stays
        // with the caller.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        byte[] data = bytes.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled in this pass; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Bytes that are not a decodable image leave the sizes at zero or -1, which gives null
        // rather than an exception.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // Example: a 2560 by 1600 image with limits of 5000 by 799 goes from 1 to 2, where the
        // height of 800 is still over 799, then to 4, giving 640 by 400. With both limits at zero
        // or less the loop never runs and the full size is kept.
        int sampleSize = 1;
        while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
                || (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
