/*
 * Stand-in for the ad SDK's listener interface, which can't be had here.
 */
package com.madhouse.android.ads;

public interface AdListener {
	void onAdEvent(AdView adView, int event);

	void onAdFullScreenStatus(boolean fullScreen);
}
