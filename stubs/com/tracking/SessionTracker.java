// Stand-in for the session statistics SDK (not served by any registry): only logs the session calls.
package com.tracking;

import android.content.Context;
import android.util.Log;

public class SessionTracker {
	private static final String TAG = "SessionTracker";

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void startSession(Context context) {
		Log.d(TAG, "startSession " + context.getClass().getSimpleName());
	}

	public static void endSession(Context context) {
		Log.d(TAG, "endSession " + context.getClass().getSimpleName());
	}
}
