// Stand-in for the Umeng social sign-in SDK (not served by any registry): the QQ空间 SSO handler.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity) {
		super(1101);
	}
}
