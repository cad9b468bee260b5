package com.mivorio.dev660614.app687678;

/**
 * When InterstitialHelperBase runs the action it was handed: before the interstitial shows, right
 * after it is requested, once it finishes, or once it finishes or a retry is due.
 */
public final class InterstitialState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_REQUEST = 1;
    public static final int ON_FINISH = 2;
    public static final int ON_FINISH_OR_RETRY = 3;

    private InterstitialState() {
    }
}
