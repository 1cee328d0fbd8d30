/*
 * Interstitial helper that never loads or shows anything: every check returns false and the state
 * is always UNAVAILABLE.
 */
package com.mivorio.dev700274.app1028107;

import android.app.Activity;

public final class NoOpInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected final boolean showInterstitial(Activity host) {
        // False signals that nothing was shown for the host activity.
        return false;
    }

    @Override
    protected final boolean isFailed() {
        return false;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }

    @Override
    protected final int getState() {
        return InterstitialState.UNAVAILABLE;
    }

    @Override
    protected final boolean canShow() {
        return false;
    }

    @Override
    protected final void load() {
    }
}
