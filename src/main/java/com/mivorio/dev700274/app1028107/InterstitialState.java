/*
 * Numbers the moments at which InterstitialHelperBase.showAndRun runs its pending action.
 */
package com.mivorio.dev700274.app1028107;

/**
 * When an interstitial's pending action runs; see InterstitialHelperBase.showAndRun.
 */
final class InterstitialState {
    static final int UNAVAILABLE = 0;
    static final int IMMEDIATE = 1;
    static final int AFTER_SHOW = 2;
    /**
     * The action runs on dismissal only; a failure to load does not release it.
     */
    static final int ON_DISMISS = 3;
    /**
     * The action runs on whichever comes first, a load failure or a dismissal, and only once.
     */
    static final int ON_DISMISS_OR_FAILURE = 4;

    private InterstitialState() {
    }
}
