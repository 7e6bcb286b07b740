// Stand-in for the JPush push SDK (not served by any registry): only logs the registration.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
	public static void init(Context context) {
		Log.d("JPushInterface", "init " + context.getPackageName());
	}
}
