/*
 * Interstitial helper for the "appbrain" placement whose every method reports no ad: load does
 * nothing, showing and the status checks return false, and the state is always UNAVAILABLE.
 */
package com.mivorio.dev700274.app1028107;

import android.app.Activity;

public final class AppBrainInterstitialHelper extends InterstitialHelperBase {

    @Override
    public final String getPlacementName() {
        // Placement name is the only non-empty value this helper supplies.
        return "appbrain";
    }

    @Override
    protected final void load() {

    }

    @Override
    protected final boolean showInterstitial(Activity host) {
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
        // Matches canShow and isLoaded returning false, so callers see this placement as never
        // ready.
        return InterstitialState.UNAVAILABLE;
    }

    @Override
    protected final boolean canShow() {
        return false;

    }
}
