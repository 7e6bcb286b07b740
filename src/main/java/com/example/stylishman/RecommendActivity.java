/*
 * Shows a list of recommended games fetched from a server and manages a locally stored login state
 * with a daily sign-in coin reward. onCreate starts GameListLoader on a background thread, which
 * parses an XML list over HTTP and posts the finished list back through its own Handler. initViews
 * reads the "Login4" preferences and shows either the logged-in or the logged-out layout. signIn
 * posts the user id in SignInTask, which reports to the activity's handler. parseStatusJson and
 * grantDailyCoins then turn the reply into status, responseTime and the dialog text.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.SessionTracker;
import com.example.stylishman.util.ServerConfig;
import com.example.stylishman.adapter.ItemListAdapter;
import com.example.stylishman.model.GameEntry;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.CompleteListView;
import com.example.stylishman.view.CustomDialog;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RecommendActivity extends BaseActivity{
	protected ItemListAdapter gameAdapter;
	private VideoSurfaceView videoView;
	CompleteListView listView;
	private MyApp app;
	int screenWidth;
	private int mode=Context.MODE_PRIVATE;
	private String defaultState = "0";//默认为游客
	boolean enabled = true;
	private String nickname;
	/**
	 * Login state read from "Login4": "0" guest, "1" logged in, and "2" when nothing has been
	 * stored yet.
	 */
	String state;
	private String userId;
	/**
	 * Server time from the last sign-in reply; its first ten characters identify the day in
	 * grantDailyCoins.
	 */
	private String responseTime;
	int status;
	ImageView signInImage;
	ProgressDialog progressDialog;
	private Context context;
	private LinearLayout loggedOutLayout;
	private LinearLayout loggedInLayout;
	private Button loginButton;
	Dialog dialog;
	ImageView avatarView;
	String dialogTitle;
	/**
	 * Social service used by removeOauth to delete a platform's stored authorization.
	 */
	UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
	Bitmap avatar;
	String heading;
	/**
	 * Text for showSignInDialog, filled in by grantDailyCoins.
	 */
	String dialogMessage = "";
	
	/**
	 * Receives SignInTask results: what 100 carries the response body as obj, what 4 carries a
	 * readable error string.
	 */
	private Handler handler = new RecommendHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.recommend_activity);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		app=(MyApp)getApplicationContext();
		videoView=app.getVideoSurface();
		listView=(CompleteListView)findViewById(R.id.listView);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		// The loader never touches the views directly; it only posts its result back, so starting
		// it before initViews is harmless.
		new GameListLoader().start();
		context = this;
		initViews();
	}
	
	private void initViews() {
		loggedOutLayout = (LinearLayout)findViewById(R.id.denglubuju);
		loggedInLayout = (LinearLayout)findViewById(R.id.yidenglubuju);
		loginButton = (Button)findViewById(R.id.denglu);
		avatarView = (ImageView)findViewById(R.id.touxiang2);
		signInImage = (ImageView)findViewById(R.id.Signin);
		TextView nicknameView = (TextView)findViewById(R.id.nick_name);
		// Must run before the branches below, because it fills state, nickname and heading.
		loadLoginState();
			if(state.equals("2")) {//没激活过
				loggedInLayout.setVisibility(View.INVISIBLE);
				// Writing "0" makes the next launch take the guest branch instead of this one.
				clearLoginState();	//把游客状态保存到本地
			} else if(state.equals("0")) {	//游客
				loggedInLayout.setVisibility(View.INVISIBLE);
			} else if(state.equals("1")) {	//已经登录，需要处理登录逻辑
				loggedOutLayout.setVisibility(View.INVISIBLE);
				nicknameView.setText(nickname);
				loginButton.setBackgroundResource(R.drawable.zhuxiao);
				// Auto-login runs only when a heading was actually stored, not the "-1" default.
				if(!heading.equals("-1")) {
					autoLogin();
				}
			}
			avatarView.setOnClickListener(new OpenUserInfoListener(this));
		
		
		
		loginButton.setOnClickListener(new RecommendLoginListener(this));
		
		signInImage.setOnClickListener(new RecommendActionListener(this));
	}
	
	private void autoLogin() {
		new AvatarLoadThread(this).start();
	}
	
	/**
	 * clear() wipes every "Login4" key, including id, nickname and heading. "0" is then written
	 * back so the next launch sees a guest rather than the never-stored "2". It expects
	 * progressDialog to have been created before this is called.
	 */
	final void logout() {
		state = "0";
		loginButton.setBackgroundResource(R.drawable.btn_lijidenglu);
		SharedPreferences preferences=getSharedPreferences("Login4",mode);
		Editor mEditor=preferences.edit();
		mEditor.clear().commit();
		mEditor.putString("state", "0");
		mEditor.commit();
		loggedOutLayout.setVisibility(View.VISIBLE);
		loggedInLayout.setVisibility(View.INVISIBLE);
		progressDialog.dismiss();
	}
	
	boolean isAuthenticated(SHARE_MEDIA platform) {
		return OauthHelper.isAuthenticated(this, platform);
		
	}
	
	
	/**
	 * The outcome of the deletion is reported to LogoutClientListener.
	 */
	public void removeOauth(SHARE_MEDIA platform) {
		socialService.deleteOauth(this, platform, new LogoutClientListener(this));
	}
	
	/**
	 * Asks for confirmation before logging out: the positive button goes to LogoutConfirmListener,
	 * the negative one to DialogDismissListener.
	 */
	public void showBackConfirmDialog() {
		LayoutInflater inflater=getLayoutInflater();		
		View layout = inflater.inflate(R.layout.layout_dialog, null);
		dialog=new CustomDialog(this, layout, R.style.mydialog);
		dialog.show();
		Button postBtn = (Button)layout.findViewById(R.id.dialog_postbtn);
		Button negaBtn = (Button)layout.findViewById(R.id.dialog_negabtn);
		TextView prompt = (TextView)layout.findViewById(R.id.dialog_prompt);
		prompt.setText(R.string.is_backdenglu);
		postBtn.setOnClickListener(new LogoutConfirmListener(this));
		negaBtn.setOnClickListener(new DialogDismissListener(this));
	}
	
	
	
	/**
	 * Missing keys fall back to state "2", an empty id, the literal string "null" as nickname and
	 * "-1" as heading.
	 */
	public void loadLoginState() {
		SharedPreferences preferences = getSharedPreferences("Login4", Context.MODE_PRIVATE);
		state = preferences.getString("state", "2");
		userId = preferences.getString("id", "");
		nickname = preferences.getString("nickname", "null");
		heading = preferences.getString("heading", "-1");
	}
	
	/**
	 * Only the state key is overwritten; id, nickname and heading stay as stored.
	 */
	public void clearLoginState() {
		SharedPreferences preferences = getSharedPreferences("Login4", mode);
		Editor mEditor = preferences.edit();
		mEditor.putString("state", "0");
		mEditor.commit();
	}
	
	/**
	 * Sends id and sign=1 as form fields to the account server's signup path on a new thread. The
	 * reply arrives later through handler.
	 */
	final void signIn() {
		Map<String, String> args = new HashMap<String, String>();
		args.put("id", ""+userId);
		args.put("sign", "1");
		new Thread(new SignInTask(ServerConfig.accountServer + "/app/users/signup",
				args)).start();
	}
	
	/**
	 * Expects an object with an integer "status" and a string "response_time". On malformed JSON
	 * both fields keep their previous values. If "status" parses but "response_time" is missing,
	 * only status changes.
	 */
	void parseStatusJson(String result) {
		JSONObject  jsonObject;
		try {
			System.out.println("json--------="+result);
			jsonObject = new JSONObject(result);
			status = jsonObject.getInt("status");
			responseTime = jsonObject.getString("response_time");
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
	}
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.backButton:
			finish();
			break;
		
		}
	}
	
	/**
	 * Displays dialogTitle and dialogMessage as they are at call time, so callers set them first.
	 */
	public void showSignInDialog() {
		LayoutInflater inflater=getLayoutInflater();		
		View layout = inflater.inflate(R.layout.layout_dialog2, null);
		dialog=new CustomDialog(this, layout, R.style.mydialog);
		dialog.show();
		Button postBtn = (Button)layout.findViewById(R.id.dialog_postbtn2);
		TextView title = (TextView)layout.findViewById(R.id.dialog_title);
		TextView message = (TextView)layout.findViewById(R.id.dialog_message);
		title.setText(dialogTitle);
		message.setText(dialogMessage);
		postBtn.setOnClickListener(new RecommendCancelListener(this));
	}
	
	
	/**
	 * The last reward time lives in "timefile4". With no stored time, 100 coins are always
	 * granted. Otherwise coins are granted only when the stored time and responseTime differ in
	 * their first ten characters. The server's responseTime is saved, so days follow the server
	 * clock, not the device clock.
	 */
	final void grantDailyCoins() {
		SharedPreferences preferences = getSharedPreferences("timefile4", Context.MODE_PRIVATE);
		String time = preferences.getString("time", "");
		if(!"".equals(time) && time != null) {
			if(isDifferentDay(responseTime, time)) {
				CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins() + 100);
				CurrencyManager.saveState(getApplicationContext());
				dialogMessage = "亲,今天第一次签到,送100金币!";
				Editor mEditor = preferences.edit();
				mEditor.putString("time", responseTime);
				mEditor.commit();
			} else {
				dialogMessage = "亲,今天已经送过金币了!";
			}
		} else {
			CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins() + 100);
			CurrencyManager.saveState(getApplicationContext());
			dialogMessage = "亲,今天第一次签到,送100金币!";
			Editor mEditor = preferences.edit();
			mEditor.putString("time", responseTime);
			mEditor.commit();
		}
	}
	
	//比较两个时间的日期部分(前10个字符)
	private boolean isDifferentDay(String date1, String date2) {
		// Returns true when the day parts differ. Both strings need at least ten characters, or
		// substring throws StringIndexOutOfBoundsException.
		return !date2.substring(0, 10).equals(date1.substring(0, 10));
	}
	
	
	void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is passed to super; every other key returns false, leaving it unhandled.
		boolean result = false;
		switch(keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			result = super.onKeyDown(keyCode, event);
			break;
		default:
			break;
		
		}
		return result;
	}
	
	/**
	 * Runs the sign-in POST off the main thread; a null parameter map produces an empty form body.
	 */
	class SignInTask implements Runnable {
		private String url;
		private Map<String, String> params;
		public SignInTask(String url, Map<String, String> params) {
			this.url = url;
			this.params = params;
		}
		@Override
		public void run() {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			if(this.params != null) {
				for(String key:this.params.keySet()) {
					params.add(new BasicNameValuePair(key, this.params.get(key)));
				}
			}
			// The message is obtained up front so each handled outcome, success or any caught
			// exception, sends exactly one message.
			Message message = handler.obtainMessage();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "utf8"));
				HttpResponse response = httpClient.execute(httpPost);
				// Only HTTP 200 counts as success; any other status is reported as what 4 with the
				// io_exception text.
				if(response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity());
					message.what = 100;
					message.obj = result;
					handler.sendMessage(message);
				} else {
					message.what = 4;
					message.obj = context.getResources().getString(R.string.io_exception);
					handler.sendMessage(message);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				message.what = 4;
				message.obj = context.getResources().getString(R.string.client_protocol_exception);
				handler.sendMessage(message);
			} catch(IllegalStateException e) {
				e.printStackTrace();
				message.what = 4;
				message.obj = context.getResources().getString(R.string.illegal_state_exception);
				handler.sendMessage(message);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				message.what = 4;
				message.obj = context.getResources().getString(R.string.file_not_found_exception);
				handler.sendMessage(message);
			} catch(IOException e) {
				e.printStackTrace();
				message.what = 4;
				message.obj = context.getResources().getString(R.string.io_exception);
				handler.sendMessage(message);
			} finally {
				// Shutting down the connection manager releases the client's connections whether
				// the request succeeded or failed.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	/*游戏列表加载*/
	class GameListLoader extends Thread {
		RecommendActivity activity = RecommendActivity.this;
		/**
		 * Handler() binds to the looper of the thread that constructs the loader, which is the
		 * thread running onCreate. postResult therefore runs there, after games has been assigned.
		 */
		Handler handler = new Handler();
		Runnable postResult = new AdapterUpdateRunnable(this);
		List<GameEntry> games;
		public void run() {
			games = fetchGameList();
			handler.post(postResult);
		}
		
		/**
		 * Returns an empty list if the URL is malformed. On an IO or parse error it returns
		 * whatever entries were completed before the failure.
		 */
		private List<GameEntry> fetchGameList() {
			List<GameEntry> result = new ArrayList<GameEntry>();
			URL listURL = null;
			try {
				listURL = new URL(ServerConfig.gameListServer + "/gamedata/src/xml/list_qx2.xml");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			if(listURL != null) {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection)listURL.openConnection();
					// Output is enabled for the POST, but no request body is written before
					// reading.
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setRequestMethod("POST");
					connection.setUseCaches(false);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.connect();
					XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
					parser.setInput(connection.getInputStream(), "GB2312");
					int type = parser.getEventType();
					GameEntry entry = null;
					// Each list start tag begins a new entry. Child key, name, image and url tags
					// fill in that entry from their text. Tags seen before the first list start
					// tag are ignored because entry is still null.
					while(type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						case XmlPullParser.START_TAG:
							if("list".equals(parser.getName())) {
								entry = new GameEntry();
							} else if("key".equals(parser.getName())) {
								if(entry != null) {
									String param = parser.nextText();
									entry.setKey(param);
									System.out.println(param);
								}
							} else if("name".equals(parser.getName())) {
								if(entry != null) {
									entry.setName(parser.nextText());
								}
							} else if("image".equals(parser.getName())) {
								if(entry != null) {
									entry.setImage(parser.nextText());
								}
							} else if("url".equals(parser.getName())) {
								if(entry != null) {
									entry.setUrl(parser.nextText());
								}
							}
							break;
						case XmlPullParser.END_TAG:
							if("list".equals(parser.getName()) && entry != null) {
								// Entries whose key is "stylishman" are left out of the result.
								if(!entry.getKey().equals("stylishman")){
									result.add(entry);
								}
							}
							break;
						}
						type = parser.next();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} finally {
					if(connection != null) {
						connection.disconnect();
					}
				}
			}
			return result;
		}
		
	}
}
