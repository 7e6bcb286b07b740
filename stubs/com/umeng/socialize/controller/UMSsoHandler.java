// Stand-in for the Umeng social sign-in SDK (not served by any registry): base of the SSO handlers. No platform client app is started here, so a callback has nothing pending.
package com.umeng.socialize.controller;

import android.content.Intent;
import android.util.Log;

public abstract class UMSsoHandler {
	final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.d("UMSsoHandler", getClass().getSimpleName() + " callback " + requestCode + "/" + resultCode);
	}
}
