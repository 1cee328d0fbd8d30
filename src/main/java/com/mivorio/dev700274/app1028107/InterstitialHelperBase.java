/*
 * Base for interstitial ad helpers: subclasses report state, load status and whether an ad can
 * show, and the base decides when a caller's deferred action runs relative to the ad. showAndRun
 * stores the action and runs it at once for the IMMEDIATE and AFTER_SHOW states or when no ad can
 * show; otherwise onAdDismissed or onAdFailedToLoad runs it, depending on the state. Ads are
 * refreshed at each of these points. Static fields hold audio playback details updated by
 * AudioServiceReceiver.
 */
package com.mivorio.dev700274.app1028107;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	protected abstract int getState();

	protected abstract boolean isLoaded();

	protected abstract boolean isFailed();

	protected abstract void load();

	protected abstract boolean canShow();

	protected abstract boolean showInterstitial(Activity activity);

	public String getPlacementName() {
		return "developer_forgot_about_this_one";
	}

	boolean active = true;

	static Context appContext;
	static AudioItem currentAudioItem;
	static boolean awaitingAudio;
	static AudioServiceReceiver audioReceiver;
	static android.support.v4.content.LocalBroadcastManager broadcastManager;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || !"".equals(intent.getAction())) {
				return;
			}

			String state = intent.getStringExtra("");

			AudioPlayback.AudioState audioState = AudioPlayback.AudioState.valueOf(state);
			switch (audioState) {
				case Paused: {
					// The item is captured only while awaitingAudio is set, and the flag is then
					// cleared, so only the first Paused broadcast after it is set is kept.
					if (awaitingAudio) {
						currentAudioItem = intent.getParcelableExtra("");
						awaitingAudio = false;
					}
					break;
				}
				default:
					break;
			}
		}
	}

	private Runnable pendingAction;

	/**
	 * Clearing after the run makes a second call a no-op, so one stored action runs at most once.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected final void onAdDismissed() {
		if (getState() == InterstitialState.ON_DISMISS || getState() == InterstitialState.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}

		AdLayoutHelper.refreshAds();
	}

	protected final void onAdFailedToLoad() {
		if (getState() == InterstitialState.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}

		AdLayoutHelper.refreshAds();
	}

	/**
	 * With state ON_DISMISS and an ad that can show, the action waits for onAdDismissed and true
	 * is returned; with IMMEDIATE it runs here and the later runPendingAction call finds nothing
	 * left.
	 */
	public final boolean showAndRun(Runnable action) {
		pendingAction = action;

		if (getState() == InterstitialState.IMMEDIATE) {
			runPendingAction();

			AdLayoutHelper.refreshAds();
		}

		boolean willShow = canShow();

		if (!willShow || (getState() == InterstitialState.AFTER_SHOW)) {
			runPendingAction();

			AdLayoutHelper.refreshAds();
		}

		return willShow;
	}
}
