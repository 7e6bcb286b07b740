// Stand-in for the channel statistics SDK known here only as com.b.b (not served by any registry): only logs the calls.
package com.b;

import android.content.Context;
import android.util.Log;

public class b {
	private static final String TAG = "com.b.b";

	// 页面开始（onResume）
	public static void a(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	// 页面结束（onPause）
	public static void b(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	// 初始化：应用ID和渠道号
	public static void d(Context context, String appId, String channelId) {
		Log.d(TAG, "init appId=" + appId + " channel=" + channelId);
	}
}
