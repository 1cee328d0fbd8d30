/*
 * Checks when InterstitialHelperBase.showAndRun runs its action for each InterstitialState value,
 * using a helper whose state and readiness are fixed. For each state it counts the runs right
 * after the call, after a load failure and after a dismissal. In every case the action must run
 * exactly once overall.
 */
package com.mivorio.dev700274.app1028107;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /**
     * An interstitial whose state and readiness the test sets.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * Returned by getState to choose the moment the action runs.
         */
        final int state;
        /**
         * Drives isLoaded, canShow and showInterstitial together, so a ready helper shows its ad
         * and an unready one does not; isFailed is always false.
         */
        final boolean ready;

        Interstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        protected int getState() {
            return state;
        }

        protected boolean isLoaded() {
            return ready;
        }

        protected boolean isFailed() {
            return false;
        }

        protected void load() {
        }

        protected boolean canShow() {
            return ready;
        }

        protected boolean showInterstitial(Activity activity) {
            return ready;
        }
    }

    private static final class Counter implements Runnable {
        int runs;

        public void run() {
            runs++;
        }
    }

    /**
     * How often the action has run right after showAndRun, after a load failure, then after
     * dismissal.
     */
    private static int[] runs(int state, boolean ready) {
        Interstitial interstitial = new Interstitial(state, ready);
        Counter action = new Counter();
        // showAndRun answers whether the ad was shown, which here equals ready.
        assertEquals(ready, interstitial.showAndRun(action));
        int atOnce = action.runs;
        // The failure and the dismissal are fed in order even where the state ignores them, so a
        // second run would show up as a count of 2.
        interstitial.onAdFailedToLoad();
        int afterFailure = action.runs;
        interstitial.onAdDismissed();
        return new int[]{atOnce, afterFailure, action.runs};
    }

    @Test
    public void eachStateRunsTheActionOnceAtItsMoment() {
        // Unavailable, immediate and after-show all run the action inside showAndRun and never
        // again.
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(InterstitialState.UNAVAILABLE, false)));
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(InterstitialState.IMMEDIATE, true)));
        assertEquals("[1, 1, 1]", java.util.Arrays.toString(runs(InterstitialState.AFTER_SHOW, true)));
        // On-dismiss waits through the failure and runs the action only at the dismissal.
        assertEquals("[0, 0, 1]", java.util.Arrays.toString(runs(InterstitialState.ON_DISMISS, true)));
        // On-dismiss-or-failure runs the action on the failure, and the later dismissal does not
        // run it again.
        assertEquals("[0, 1, 1]", java.util.Arrays.toString(runs(InterstitialState.ON_DISMISS_OR_FAILURE, true)));
    }
}
