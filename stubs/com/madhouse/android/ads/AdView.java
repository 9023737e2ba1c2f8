/*
 * Stand-in for the ad SDK's banner view, which can't be had here: an empty view. No ad server is
 * reached, so no ad is shown and the listener is never called.
 */
package com.madhouse.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(AdListener listener) {
	}
}
