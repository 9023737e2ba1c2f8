/*
 * Stand-in for the ad SDK's banner view, which can't be had here: an empty view that holds its
 * listener. No ad server is reached and no ad is shown.
 */
package com.madhouse.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener mListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(AdListener listener) {
		mListener = listener;
	}
}
