// Stand-in for the Umeng social sign-in SDK (not served by any registry): hands out the sign-in service and holds the platform accounts the run set.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<SHARE_MEDIA, String> uids = new HashMap<SHARE_MEDIA, String>();
	private static final Map<SHARE_MEDIA, Map<String, Object>> infos = new HashMap<SHARE_MEDIA, Map<String, Object>>();

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}

	/**
	 * 设置某平台上的账号（由运行者/测试设置；uid 为 null 时清除）。之后 doOauthVerify 以此 uid 授权，
	 * getPlatformInfo 按原顺序返回 info。应用把 info 拼成 "key=value\r\n" 串后按下标截取，所以 info 须按此顺序给出：
	 * QZONE: uid, screen_name, openid, ..., profile_image_url, access_token；
	 * SINA: uid, favourites_count, screen_name, statuses_count, ..., profile_image_url, access_token；
	 * TENCENT: uid, birthday, screen_name, openid, ..., profile_image_url, access_token；
	 * RENREN: uid, gender, screen_name, location, ..., profile_image_url, access_token。
	 * 第一个键须是三个字母（"uid"），昵称键须以 "name" 结尾、是第一个含 "name" 的键，头像键须以 "url" 结尾、紧接 access_token；
	 * 值里不得含 screen/name/openid/url/access 等这些键名所查找的词。
	 */
	public static synchronized void setAccount(SHARE_MEDIA platform, String uid, Map<String, Object> info) {
		if (uid == null) {
			uids.remove(platform);
			infos.remove(platform);
		} else {
			uids.put(platform, uid);
			infos.put(platform, new LinkedHashMap<String, Object>(info));
		}
	}

	static synchronized String uid(SHARE_MEDIA platform) {
		return uids.get(platform);
	}

	static synchronized Map<String, Object> info(SHARE_MEDIA platform) {
		Map<String, Object> info = infos.get(platform);
		return info == null ? null : new LinkedHashMap<String, Object>(info);
	}
}
