// Stand-in for the Umeng social sign-in SDK (not served by any registry): the 新浪微博 SSO handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(1102);
	}
}
