// Stand-in for the Umeng social sign-in SDK (not served by any registry): which platforms are authorized on this device (kept in SharedPreferences PREFS, platform name → uid).
package com.umeng.socialize.db;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {
	public static final String PREFS = "umeng_socialize_oauth";

	public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(platform.name());
	}
}
