/*
 * Stand-in for the ad network's settings: the placements that the app asks banners for.
 */
package com.mivorio.dev660614.app687678;

public final class AdSettings {
    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
