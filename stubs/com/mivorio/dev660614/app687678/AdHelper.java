/*
 * Stand-in for the ad network's activity hooks; with no ad network there is nothing to tell.
 */
package com.mivorio.dev660614.app687678;

public final class AdHelper {
    private AdHelper() {
    }

    public static void notifyActivityCreated() {
    }
}
