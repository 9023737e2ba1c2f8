/*
 * Stand-in for the push ad SDK, which can't be had here: it is created and does nothing.
 */
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enableSdk,
			boolean enableIcon) {
	}
}
