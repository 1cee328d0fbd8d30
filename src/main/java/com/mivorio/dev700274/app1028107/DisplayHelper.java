/*
 * Works out the largest side a decoded image should have: the longer side of the system display,
 * capped by each texture limit that is already known. Limits of zero or less in TextureLimits
 * leave the screen size as it is.
 */
package com.mivorio.dev700274.app1028107;

import android.content.res.Resources;
import android.util.DisplayMetrics;

final class DisplayHelper {
    private DisplayHelper() {
    }

    /**
     * The screen's longer side, capped by the texture limits once they are known; zero or less
     * when unknown.
     */
    static int getMaxImageSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The longer side is taken so that the limit holds in both portrait and landscape.
        int size = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Example: a 1080 by 1920 screen gives 1920; texture limits of 2048 by 2048 keep it at
        // 1920, and limits of 1024 by 1024 bring it down to 1024.
        if (TextureLimits.maxWidth > 0) {
            size = Math.min(size, TextureLimits.maxWidth);
        }
        if (TextureLimits.maxHeight > 0) {
            size = Math.min(size, TextureLimits.maxHeight);
        }
        return size;
    }
}
