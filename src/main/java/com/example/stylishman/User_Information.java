/*
 * Profile screen that shows the signed-in user's nickname and avatar and lets them bind or unbind
 * four social platforms. On create it reads the stored user id and posts it to the account server
 * on a background HttpPostTask thread. The JSON reply comes back through a handler on the main
 * thread; parseUserInfo fills the id fields, and the label and list methods then render them.
 * Tapping a platform row goes through onPlatformClick. It either starts the social SDK's OAuth,
 * fetches the platform profile, or posts an unbind request. All requests share the requestType
 * field, so the code of the last started request decides how a reply is read.
 */
package com.example.stylishman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stylishman.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类为用户信息类
 * 1.用户信息显示
 * 2.第三方平台绑定部分
 * */
public class User_Information extends Activity{

	/**用户ID */
	private String userId;
	/**用户昵称 */
	private String nickname;
	/**用户头像地址 */
	String heading;
	/**QQID */
	private String qqId;
	/**人人ID */
	private String renrenId;
	/**腾讯微博ID */
	private String txweiboId;
	/**新浪ID */
	private String sinaId;
	/** 用户选中平台ID标示*/
	private String platform;
	/**第三方平台ID */
	private String threeId;
	/** sharepreferences的存储id*/
	private String preferencesName = "Login4";
	/** 默认ID*/
	private String defaultId = "0";
	/**用户头像*/
	Bitmap avatarBitmap;
	/**请求状态码 */
	int status;
	
	/**分享平台简述 */
	private String[] platformNames = new String[] { "QQ", "人人", "腾讯微博", "新浪微博" };
	/**第三方按钮状态*/
	private String[] bindLabels = new String[] { "点击绑定", "点击绑定","点击绑定", "点击绑定"};
	/** 分享平台图标*/
	private int[] platformIcons = new int[] { R.drawable.qq,R.drawable.renren, R.drawable.weibo, R.drawable.xinlang};
	/**第三方列表项图标组件 */
	private ImageView platformIcon;
	/** 第三方列表项文本组件*/
	private TextView platformText;
	/**第三方绑定状态文本组件 */
	TextView bindingText;
	/**文本组件 */
	TextView itemText;
	/** 第三方按钮显示列表*/
	private ListView thirdPartyList = null;
	
	/**请求码 */
	int requestType = 0;
	TextView statusText;
	/**
	 * Built while the activity is constructed, which happens on the main thread, so HttpPostTask
	 * replies sent to it are handled there.
	 */
	private Handler userInfoHandler = new UserInfoHandler(this);
	/**手机实体类 */
	private TelephonyManager telephonyManager;
	/**分享对象 */
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
	/** 防止重复点击的static变量*/
	private static long lastClickTime =0;
	
	/**
	 * The steps run in order. The id is loaded before loadUserInfo sends it, and telephonyManager
	 * is set before any later upload reads the device id from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.user_information);
		loadUserId();
		telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		ImageView backImage = (ImageView) findViewById(R.id.fanhuiuser);
		backImage.setOnClickListener(new FinishClickListener(User_Information.this));
		loadUserInfo();
	}
	
	/**
	 * 获取用户相关信息
	 */
	private void loadUserInfo() {
		// The form carries only the stored id. An empty id from loadUserId is still sent as is.
		String path = ServerConfig.accountServer + "/app/users/show_my_info";
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("id", userId);
	
		// Code 300 tells the handler below to parse this reply as the profile. HttpPostTask's
		// constructor assigns the same value again.
		requestType = 300;
		new Thread(new HttpPostTask(path, params, requestType)).start();
	}
	
	/**
	 * Switches on requestType, the code of the most recently started request, not on msg.what. So
	 * a late reply is read by whatever request was started last.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			
			// 按最近一次请求的请求码处理返回结果
			switch (requestType) {
			case 100:
				    Log.i("没有绑定相应的提示", "没有绑定相应的提示");
					break;
			case 200:
				    Log.i("没有绑定相应的提示", "没有绑定相应的提示");
					break;
			case 300:
				// parseUserInfo sets status. Status 1 is a successful reply, and any JSON error
				// leaves status 0, so the screen is only filled from a well-formed success.
				parseUserInfo((String) msg.obj);
				
				if (status == 1) {
					showUserProfile();   //显示用户信息
					// updateBindLabels must run before initThirdPartyList, because the adapter
					// reads bindLabels when it builds each row.
					updateBindLabels();  //更新绑定信息
				    initThirdPartyList(); //第三方平台显示列表
				}
				break;
			}
		}
	};
	
	/**
	 * 显示用户头像和昵称
	 */
	final void showUserProfile() {
		TextView nicknameText = (TextView) findViewById(R.id.nicheng2);
		ImageView headView = (ImageView) findViewById(R.id.touxiang);

		nicknameText.setText(nickname);
		// The avatar is loaded on its own thread into headView, so the nickname shows first.
		AvatarLoaderThread asyncLoader = new AvatarLoaderThread(
				User_Information.this, headView);
		asyncLoader.start();

	}
	
	/**
	 * 防止多次点击回退造成多次跳转
	 * */
	public static boolean isNotRepeatedClick() {
		// Example: a call at 12000 ms after one at 10000 ms gives an interval of 2000, so it
		// returns false and keeps lastClickTime. A call at 13500 gives 3500, returns true and
		// records 13500. An interval of zero or less also counts as a new click.
		long time = System.currentTimeMillis();
		long timeInterval = time - lastClickTime;
		if (0 < timeInterval && timeInterval < 3000) {
			return false;
		}
		lastClickTime = time;
		return true;
	}

	  /**
     * 初始化分享列表
     * */
	   final void initThirdPartyList() {
		   // One adapter row per entry of platformNames. Row clicks go to BindItemClickListener.
		   thirdPartyList = (ListView) findViewById(R.id.disanfanglist);
		   thirdPartyList.setAdapter(new PlatformAdapter(this));
		   thirdPartyList.setOnItemClickListener(new BindItemClickListener(this));
	    }
	   
	   /**
	    * 修改平台绑定状态  
	    * */
	   final void updateBindLabels() {
		   System.out.println("------------_>qq="+qqId+",renren="+renrenId+",txweibo="+txweiboId+",sina="+sinaId);
		   // An id counts as bound only if it is non-null, non-empty and not the literal text
		   // "null". Labels are only ever switched to the unbind text here, never back.
		   if (!("".equals(qqId))&&qqId!=null&&!("null".equals(qqId))) {
				bindLabels[0] = "取消绑定";
				
			}
			if (!("".equals(renrenId))&&renrenId!=null&&!("null".equals(renrenId))) {
				bindLabels[1] = "取消绑定";
			}
			if (!("".equals(txweiboId))&&txweiboId!=null&&!("null".equals(txweiboId))) {
				bindLabels[2] = "取消绑定";
			}
			if (!("".equals(sinaId))&&sinaId!=null&&!("null".equals(sinaId))) {
				bindLabels[3] = "取消绑定";
			}
	    }
		
	   /**
	    * 友盟统计代码
	    * */
	    @Override
		protected void onPause() {
			super.onPause();
			/*友盟添加的统计代码*/
			com.b.b.b(User_Information.this);
			MobclickAgent.onPause(this);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			/*友盟添加的统计代码*/
			com.b.b.a(User_Information.this);
			MobclickAgent.onResume(this);
			
		}
		
		 /**
		    * 平台item被点击时 监听
		    * @param platformId 平台ID
		    * @param item 被点击平台角标
		    * */
		public void onPlatformClick(SHARE_MEDIA platformId, int item) {
			
			// Rows 0 to 3 match platformNames: QQ, 人人, 腾讯微博, 新浪微博. Each case first sets platform
			// so the upload that follows sends the right platform key.
			if (OauthHelper.isAuthenticated(User_Information.this, platformId)) {
				// 如果已经授权

				switch (item) {

				case 0:
					platform="qq";
					// When already authorized but not yet bound, the platform profile is fetched
					// straight away without a new OAuth round.
					if ("".equals(qqId)||qqId==null||"null".equals(qqId)) {
						//未绑定
						fetchPlatformInfo(platformId);
						
					}else {
						//已经绑定
						
						threeId = qqId;
						// A bound platform is unbound on the server whether or not the SDK still
						// holds authorization, with threeId set to the stored platform id.
						uploadUnbinding();
					}
					break;
				case 1:
					platform="renren";
					if ("".equals(renrenId)||renrenId==null||"null".equals(renrenId)) {
						//未绑定
						fetchPlatformInfo(platformId);
						
					}else {
						//已经绑定
						
						threeId = renrenId;
						uploadUnbinding();
					}
					break;
				case 2:
					platform="txweibo";
					if ("".equals(txweiboId)||txweiboId==null||"null".equals(txweiboId)) {
						//未绑定
						fetchPlatformInfo(platformId);
						
					}else {
						//已经绑定
						
						threeId = txweiboId;
						uploadUnbinding();
					}
					break;
				case 3:
					platform="sina";
					if ("".equals(sinaId)||sinaId==null||"null".equals(sinaId)) {
						//未绑定
						fetchPlatformInfo(platformId);
						
					}else {
						//已经绑定
						
						threeId = sinaId;
						uploadUnbinding();
					}
					break;
				}

			} else {
				// 未授权

				switch (item) {

				// Same row mapping as above. Without authorization, an unbound platform first goes
				// through startOauth.
				case 0:
					platform="qq";
					if ("".equals(qqId)||qqId==null||"null".equals(qqId)) {
						//未绑定
						startOauth(platformId);
					}else {
						//已经绑定
						
						threeId = qqId;
						uploadUnbinding();
					}

					break;
				case 1:
					platform="renren";
					if ("".equals(renrenId)||renrenId==null||"null".equals(renrenId)) {
						//未绑定
						startOauth(platformId);
					}else {
						//已经绑定
						
						threeId = renrenId;
						uploadUnbinding();
					}

					break;
				case 2:
					platform="txweibo";
					if ("".equals(txweiboId)||txweiboId==null||"null".equals(txweiboId)) {
						//未绑定
						startOauth(platformId);
					}else {
						//已经绑定
						
						threeId = txweiboId;
						uploadUnbinding();
					}
					break;
				case 3:
					platform="sina";
					if ("".equals(sinaId)||sinaId==null||"null".equals(sinaId)) {
						//未绑定
						startOauth(platformId);
					}else {
						//已经绑定
						
						threeId = sinaId;
						uploadUnbinding();
					}
					break;
				}
			}

		}
		/**
		 * 加载userId
		 * */
		public void loadUserId() {
			SharedPreferences preference = getSharedPreferences(preferencesName,
					MODE_PRIVATE);
			// An empty string comes back if no id was ever saved under this preferences name.
			userId = preference.getString("id", "");
		}
	
		   /**授权
	     * @param platform 分享平台id
	     * */
		public void startOauth(SHARE_MEDIA platform) {

			// 授权
			socialService.getConfig().setSsoHandler(
					new QZoneSsoHandler(User_Information.this));
			// The QZone, Sina and Tencent SSO handlers are registered before every OAuth request,
			// so onActivityResult can find the right one by request code.
			socialService.getConfig().setSsoHandler(new SinaSsoHandler());
			socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
			socialService.doOauthVerify(User_Information.this, platform,
					new AuthListener(User_Information.this));
		}
		
		   /**
	     * 授权后调用
	     * */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			/** SSO授权回调 */
			UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
			// Only results whose request code matches a registered SSO handler are passed to the
			// SDK to finish authorization.
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
		/**
		 * 获得分享到平台的返回数据
		 * @param platformId
		 * */
		public void fetchPlatformInfo(SHARE_MEDIA platformId) {
			
			// The platform profile is delivered to a UserDataListener for this platformId.
			socialService.getPlatformInfo(User_Information.this, platformId,
					new UserDataListener(User_Information.this, platformId));
		}
		
		   /**
		    * 解析授权用户信息并上传
		    * @param platformId 平台id
		    * @param currentUserInfo 平台用户信息
		    * */
	    public void parsePlatformInfo(SHARE_MEDIA platformId, String currentUserInfo) {
	
			// The platform's uid becomes its id field, and nickname and heading are overwritten
			// with the platform's screen name and image URL.
			if (platformId.equals(SHARE_MEDIA.QZONE)) {
			
				platform="qq";
				qqId=LoginMainActivity.profileValue(currentUserInfo, "uid");
				nickname = LoginMainActivity.profileValue(currentUserInfo, "screen_name");
				heading = LoginMainActivity.profileValue(currentUserInfo, "profile_image_url");
				
				
			} else if (platformId.equals(SHARE_MEDIA.SINA)) {
				
				platform="sina";
				sinaId=LoginMainActivity.profileValue(currentUserInfo, "uid");
				nickname = LoginMainActivity.profileValue(currentUserInfo, "screen_name");
				heading = LoginMainActivity.profileValue(currentUserInfo, "profile_image_url");
				
				
			}
	
			else if (platformId.equals(SHARE_MEDIA.TENCENT)) {
	
				platform="txweibo";
				txweiboId=LoginMainActivity.profileValue(currentUserInfo, "uid");
				nickname = LoginMainActivity.profileValue(currentUserInfo, "screen_name");
				heading = LoginMainActivity.profileValue(currentUserInfo, "profile_image_url");
				
				
			}
			else if (platformId.equals(SHARE_MEDIA.RENREN)) {
			
				platform="renren";
				renrenId=LoginMainActivity.profileValue(currentUserInfo, "uid");//得到rrID
				nickname = LoginMainActivity.profileValue(currentUserInfo, "screen_name");
				heading = LoginMainActivity.profileValue(currentUserInfo, "profile_image_url"); //得到用户头像
				
			}
	
			// threeId is taken from the id field of whichever platform is selected. If platformId
			// matched none of the four branches, platform keeps the value set earlier by
			// onPlatformClick.
			if (platform.equals("qq")) {
				threeId = qqId;
			} else if (platform.equals("sina")) {
				threeId = sinaId;
			} else if (platform.equals("txweibo")) {
				threeId = txweiboId;
			}
			else if (platform.equals("renren")) {
				threeId = renrenId;
			}
	
			uploadBinding();

		}

		/**
	     * 物理按键监听
	     * @param keyCode 按键位置
	     * @param event
	     * @return Boolean型
	     * */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean flag = false;

			// The back key finishes the activity and reports the event as handled. Every other key
			// gets the default handling.
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				
				flag = true;
				break;

			default:
				flag = super.onKeyDown(keyCode, event);
				break;
			}

			return flag;
		}
	
	/**
     * 删除已经绑定的平台
     * */
		final void unbindCurrentPlatform() {
			// Clears the local id of the selected platform and asks the SDK to drop that
			// platform's authorization. The server is not contacted here.
			if (!("".equals(platform))&&platform!=null) {
				if (platform.equals("qq")) {
		
					qqId = null;
					removeOauth(SHARE_MEDIA.QZONE);
		
				}
				else if (platform.equals("renren")) {
			
					renrenId = null;
					removeOauth(SHARE_MEDIA.RENREN);
			
			    }
				else if (platform.equals("txweibo")) {
		
					txweiboId = null;
					removeOauth(SHARE_MEDIA.TENCENT);
		
				} else if (platform.equals("sina")) {
		
					sinaId = null;
					removeOauth(SHARE_MEDIA.SINA);
		
				}
			}

		}
	
		/**
		 * 解绑授权
		 * @param platformId 平台id
		 * */
			public void removeOauth(SHARE_MEDIA platformId) {
		
				socialService.deleteOauth(User_Information.this, platformId,
						new UserClientListener(User_Information.this));
			}

			/**
		     * 上传第三方平台的数据
		     * */
			private void uploadBinding() {
			
				String path = ServerConfig.accountServer + "/app/test/three_update";
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("three_id", threeId);
				params.put("id", userId);
				params.put("three", platform);
				// The device id comes from the TelephonyManager obtained in onCreate.
				params.put("device_id", telephonyManager.getDeviceId());
				// Code 100 replies are only logged by the handler, so the bind labels are not
				// redrawn from this request.
				requestType = 100;
				new Thread(new HttpPostTask(path, params, requestType)).start();
				
			}

			/**
		     * 上传取消绑定的第三方平台
		     * */
			private void uploadUnbinding() {
				
				String path = ServerConfig.accountServer + "/app/test/three_del";
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("three_id", threeId);
				params.put("id", userId);
				params.put("three", platform);
				params.put("device_id", telephonyManager.getDeviceId());
				// Code 200 is handled by the same logging branch as binding.
				requestType = 200;
				new Thread(new HttpPostTask(path, params, requestType)).start();
				
			}
	
	/**
     * 解析登陆用户的相关信息
     * @param userInfo 用户信息
     * */
	void parseUserInfo(String userInfo) {

		// Expects an object with an int status and, on success, a userinfo array. Only its first
		// element is read.
		try {
			System.out.println("json--------="+userInfo);
			JSONObject jsonObject = new JSONObject(userInfo);
			//获取status，用来判断请求是否正确
			status = jsonObject.getInt("status");
			//当请求成功时，获取响应的userinfo
			if (status==1) {
				JSONArray userArray = jsonObject.getJSONArray("userinfo");
				//获取userinfo中相应的字段
				nickname=userArray.getJSONObject(0).getString("nickname");
				System.out.println("nickname222="+nickname);
				// The id from the server replaces the one loaded from preferences, and later
				// uploads send this value.
				userId=userArray.getJSONObject(0).getString("id");
				heading=userArray.getJSONObject(0).getString("heading");
				
				qqId = userArray.getJSONObject(0).getString("qq");
				renrenId = userArray.getJSONObject(0).getString("renren");
				sinaId = userArray.getJSONObject(0).getString("sina");
				txweiboId = userArray.getJSONObject(0).getString("txweibo");
				System.out.println("nickname222="+nickname+",heading==="+heading+",qq=="+qqId);
			}

		} catch (JSONException e) {
			// Any missing key or malformed JSON resets status to 0, so the handler shows nothing.
			status = 0;
			e.printStackTrace();
		}

	}

	/**
     * 绑定item子项
     * */
	private void bindItemViews(View row) {
		// Stores the row's views in activity fields. getView therefore must use them right after
		// this call, before any other row is bound.
		platformIcon = (ImageView) row.findViewById(R.id.imgpingtai);
		platformText = (TextView) row.findViewById(R.id.textpingtai);
		bindingText = (TextView) row.findViewById(R.id.bangding);

	}

	
	 /**
	  *  平台适配器   对列表每项命名
	  * */
    class PlatformAdapter extends BaseAdapter {

		public PlatformAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

        @Override
		 public int getCount() {
			// Always four rows, one per entry of the parallel name, icon and label arrays.
			return platformNames.length;
		}

        @Override
		public Object getItem(int position) {
			return platformNames[position];
		}

        @Override
		public long getItemId(int position) {
			return position;
		}

        @Override
		public View getView(int position, View view, ViewGroup parent) {
			View row = view;

			// Recycled rows are reused. Only new ones are inflated, and every row has its text,
			// icon and label set again.
			if (row == null) {
				row = inflater.inflate(R.layout.user_information_item, null);
			}

			bindItemViews(row);
			platformText.setText(platformNames[position]);

			platformIcon.setImageResource(platformIcons[position]);
			bindingText.setText(bindLabels[position]);

			return row;
		}

		LayoutInflater inflater = null;

	}
	   
  /**
	    * 异步提交任务
	    * */
	 class HttpPostTask implements Runnable {		
			private String url;
			private Map<String, String> params;

			
			public HttpPostTask(String url, Map<String, String> params,
					int requestType) {
				this.url = url;
				this.params = params;
				// Assigns the outer requestType at construction time, so the last task created
				// decides how the next reply is read.
				User_Information.this.requestType = requestType;
			}

			@Override
			public void run() {

				// 用post请求提交参数
				HttpPost post = new HttpPost(url);

				// Each map entry becomes one form field. A null map sends an empty form.
				List<NameValuePair> list = new ArrayList<NameValuePair>();

				if (params != null) {
					// 设置请求参数
					Set<String> keys = params.keySet();
					for (String key : keys) {
						list.add(new BasicNameValuePair(key, params.get(key)));
					}
				}

				HttpClient client = new DefaultHttpClient();
				try {

					// 设置post请求的实体内容
					post.setEntity(new UrlEncodedFormEntity(list, "utf8"));

					HttpResponse response = client.execute(post);
					HttpEntity entity = response.getEntity();
					String responseJson = EntityUtils.toString(entity);

					Message msg = userInfoHandler.obtainMessage();
					// Successful replies carry what 100 and the raw body text. The main-thread
					// handler parses it.
					msg.what = 100;
					msg.obj = responseJson;

					userInfoHandler.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Protocol and IO failures send what 3 with a localized error text. Encoding
					// and parse failures are only printed.
					userInfoHandler.sendMessage(userInfoHandler.obtainMessage(3, getString(R.string.client_protocol_exception)));
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					userInfoHandler.sendMessage(userInfoHandler.obtainMessage(3, getString(R.string.io_exception)));
				} finally {
					// Runs on success and on failure, releasing the client's connections after
					// each single request.
					client.getConnectionManager().shutdown();
				}
			}
	 }
}
