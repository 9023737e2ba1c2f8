/*
 * Stand-in for the Sina Weibo client, which can't be had here: no Weibo server can be reached,
 * so a post is logged and the app's "unable to connect" message is shown.
 */
package com.sinaweibo.android;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class SinaWeiboHelper {
	public void PostSinaWeibo(Context context, String status, String imagePath) {
		Log.i("SinaWeiboHelper", "status: " + status + " image: " + imagePath);
		Toast.makeText(context, context.getResources().getIdentifier("sina_unable_to_connect", "string",
				context.getPackageName()), Toast.LENGTH_SHORT).show();
	}
}
