/*
 * Base for interstitial helpers: subclasses report the ad's state and request status, and this
 * class decides when a caller's pending action runs around the ad. show stores the action and runs
 * it at once in the BEFORE_SHOW or AFTER_REQUEST states, or when no request is pending. Otherwise
 * onFinished runs it in ON_FINISH or ON_FINISH_OR_RETRY, and onRetry only in ON_FINISH_OR_RETRY.
 * Each run point also calls AdManager.refresh. Static fields share an audio broadcast receiver and
 * the last audio item captured on pause.
 */
package com.mivorio.dev660614.app687678;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static boolean audioPending = false;
    static Context appContext;
    static AudioItem currentAudioItem;
    boolean enabled = true;
    static LocalBroadcastManager localBroadcastManager;
    /**
     * Held from show until one of the run points executes it; runPendingAction then clears it, so
     * it cannot run twice for one show call.
     */
    private Runnable pendingAction;

    protected abstract boolean canShowFrom(Activity a);
    protected abstract int getState();
    protected abstract boolean hasPendingRequest();
    protected abstract boolean isLoaded();
    protected abstract boolean isReady();
    protected abstract void load();

    protected void onDismissed() {

    }

    protected final void onFinished() {
        if (getState() == InterstitialState.ON_FINISH ||
                getState() == InterstitialState.ON_FINISH_OR_RETRY) {
            runPendingAction();
        }
        AdManager.refresh();
    }

    protected final void onRetry() {
        if (getState() == InterstitialState.ON_FINISH_OR_RETRY) {
            runPendingAction();
        }
        AdManager.refresh();
    }

    public final boolean show(Runnable pendingAction) {
        this.pendingAction = pendingAction;
        // In BEFORE_SHOW the action runs before any ad, and the check below then finds it already
        // cleared.
        if (getState() == InterstitialState.BEFORE_SHOW) {
            runPendingAction();
            AdManager.refresh();
        }
        final boolean hasPendingRequest = hasPendingRequest();
        if (!hasPendingRequest
            || getState() == InterstitialState.AFTER_REQUEST)
        {
            runPendingAction();
            AdManager.refresh();
        }
        // Returns the pending-request flag even when the action has already run.
        return hasPendingRequest;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    static void unregisterAudioReceiver() {
        // Setting the field to null after the attempt makes repeated calls do nothing.
        if (InterstitialHelperBase.audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            audioReceiver = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if ("".equals(action)) {
                    String state = intent.getStringExtra("");
                    switch (PlayerStates.PlaybackState.valueOf(state)) {
                        case Preparing:
                            break;

                        case Paused:
                            // Only a Paused state while audioPending is set has an effect: the
                            // intent's item becomes currentAudioItem and the flag clears, so later
                            // pauses are ignored until the flag is set again.
                            if (audioPending) {
                                currentAudioItem = intent.getParcelableExtra("");
                                audioPending = false;
                            }
                            break;

                        case Playing:
                            break;

                        case Stopped:
                            break;
                    }
                }
            }
        }
    }

    static AudioServiceReceiver audioReceiver;

}
