/*
 * Stand-in for the ad SDK's targeting settings, which can't be had here: with no ad server the
 * values go nowhere.
 */
package com.madhouse.android.ads;

public final class AdManager {
	private AdManager() {
	}

	public static void setCity(String city) {
	}

	public static void setPostalcode(String postalcode) {
	}

	public static void setKeyword(String keyword) {
	}

	public static void setWork(String work) {
	}

	public static void setUserAge(String age) {
	}
}
