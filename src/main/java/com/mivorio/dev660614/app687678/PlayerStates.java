/*
 * Names four playback states as a package-private enum.
 */
package com.mivorio.dev660614.app687678;

public final class PlayerStates {
	enum PlaybackState {
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
