// Stand-in for the Umeng social sign-in SDK (not served by any registry): the sign-in service. It authorizes only a platform account the run set
// (UMServiceFactory.setAccount), else answers as a user who cancelled; answers are posted to the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;

import java.util.Map;

public class UMSocialService {
	/** 请求成功 */
	private static final int OK = 200;
	/** 平台未授权或无账号 */
	private static final int NOT_AUTHORIZED = 401;
	private final SocializeConfig config = new SocializeConfig();
	private final SocializeEntity entity = new SocializeEntity();
	private final Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	private static SharedPreferences oauth(Context context) {
		return context.getSharedPreferences(OauthHelper.PREFS, Context.MODE_PRIVATE);
	}

	// 授权：有账号则记下授权并回调 onComplete（含 "uid"），否则 onCancel
	public void doOauthVerify(final Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				String uid = UMServiceFactory.uid(platform);
				if (uid == null) {
					listener.onCancel(platform);
					return;
				}
				oauth(context).edit().putString(platform.name(), uid).commit();
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	// 获取已授权平台的用户信息（按设置时的顺序）
	public void getPlatformInfo(final Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				Map<String, Object> info = UMServiceFactory.info(platform);
				if (info == null || !OauthHelper.isAuthenticated(context, platform)) {
					listener.onComplete(NOT_AUTHORIZED, null);
				} else {
					listener.onComplete(OK, info);
				}
			}
		});
	}

	// 删除授权
	public void deleteOauth(final Context context, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				oauth(context).edit().remove(platform.name()).commit();
				listener.onComplete(OK, entity);
			}
		});
	}
}
