/*
 * Starts a screen only by way of an interstitial helper that is chosen once, when the class loads.
 * launch hands the start to the helper as a Runnable, and the helper's state decides whether it
 * runs at once, after the ad shows or when the ad is dismissed.
 */
package com.mivorio.dev700274.app1028107;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens through the interstitial helper, whose state decides when the screen opens.
 */
final class ActivityLauncher {
    /**
     * This is picked once at class initialisation; isAdFree answers false, so it is always the
     * AppBrain helper.
     */
    private static final InterstitialHelperBase interstitial = AdsConfig.isAdFree()
            ? new NoOpInterstitialHelper() : new AppBrainInterstitialHelper();

    private ActivityLauncher() {
    }

    static void launch(final Activity activity, final Intent intent) {
        // The intent is started inside the Runnable so that the helper owns the timing; the start
        // may come after this call has returned.
        interstitial.showAndRun(new Runnable() {
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
