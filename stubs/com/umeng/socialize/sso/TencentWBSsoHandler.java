// Stand-in for the Umeng social sign-in SDK (not served by any registry): the 腾讯微博 SSO handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
	public TencentWBSsoHandler() {
		super(1103);
	}
}
