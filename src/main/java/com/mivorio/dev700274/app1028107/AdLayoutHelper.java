/*
 * Offers the banner calls that the screens make, but every method body is empty, so the container
 * passed in is left untouched and refreshAds has no effect.
 */
package com.mivorio.dev700274.app1028107;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner: the ad service is not part of this app, so no ad is
 * placed and the container stays empty.
 */
final class AdLayoutHelper {
    private AdLayoutHelper() {
    }

    static void attachBanner(Activity activity, LinearLayout container) {
    }

    static void loadBanner(Activity activity, LinearLayout container, AdSettings.AdPlacement placement) {
    }

    static void refreshAds() {
    }
}
