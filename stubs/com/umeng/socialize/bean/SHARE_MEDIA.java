// Stand-in for the Umeng social sign-in SDK (not served by any registry): the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only four platforms here; Umeng's real enum lists many more.
	 */
	QZONE, RENREN, TENCENT, SINA
}
