/*
 * Handles account login, registration and third-party sign-in on a two-tab screen. Account login
 * goes through validateLogin and postLogin, and registration goes through register. Third-party
 * sign-in runs through authorize, fetchPlatformInfo and parseThirdPartyInfo, ending in
 * postThirdPartyLogin. Every request runs as an HttpRequestTask on a new thread, which sends one
 * Message to LoginMessageHandler: what 2 carries the response body and what 3 carries an error
 * text. The requests share mutable fields (requestParams, requestType, loginState, progressDialog
 * and the profile fields), so the latest request overwrites what an earlier one left.
 * parseLoginResponse and saveLoginState then move the reply into fields and into the "Login4"
 * preferences.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.SessionTracker;
import com.example.stylishman.util.ServerConfig;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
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

public class LoginMainActivity extends Activity{
    /**
     * Static, so one timestamp is shared by every instance of this activity for isClickAllowed.
     */
    private static long lastClickTime = 0;
    private VideoSurfaceView videoView;
    private EditText usernameLoginField, passwordLoginField, usernameRegisterField;
    EditText passwordRegisterField, password2RegisterField;
    /**
     * A new map is built for each request and handed to its HttpRequestTask.
     */
    private Map<String, String> requestParams;
    ImageView qqImage, renrenImage, weiboImage, xinlangImage;
    private ImageView backImage;
    Button loginSubmitButton, registerSubmitButton;
    TabHost tabHost = null;
    TabWidget tabWidget = null;
    TextView logoTextView;
    /**
     * Written by the HttpRequestTask constructor on the calling thread: 10 for login and
     * third-party login, 11 for registration. A second request overwrites the value left by the
     * first.
     */
    int requestType = 0;
    /**
     * Filled either by parseThirdPartyInfo or by parseLoginResponse; saveLoginState stores
     * nickname, userId and heading.
     */
    private String nickname, threeLoginType,threeLoginId, heading, userId;
    public String prefsName = "Login4";
    private int prefsMode = Activity.MODE_PRIVATE;
    /**
     * Built during field initialisation, so the same service is used both to register SSO handlers
     * in authorize and to look them up in onActivityResult.
     */
    UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
    private TelephonyManager telephonyManager;
    private MyApp app;
    ProgressDialog progressDialog;
    private Context context;
    /**
     * The status from the last parsed reply; it keeps its old value if a reply fails to parse
     * before the status is read.
     */
    int status;
    int loginState = 0; // 0为默认状态，1为qq登录，2为人人登录，3为微博登录，4为新浪登录，5为账号登录或注册
    /**
     * Created while the activity is constructed on the main thread, so messages sent from
     * HttpRequestTask threads are handled on that thread.
     */
    private Handler handler = new LoginMessageHandler(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.login_main);
        app = (MyApp) getApplicationContext();
        videoView = app.getVideoSurface();
        context = this;
        
        tabHost = (TabHost) findViewById(R.id.tabhost);                         //实例化TabHost对象，得到TabHost      
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);                //实例化TabWidget对象，得到TabWidget
        tabHost.setup();// setup 在将内容添加到tabhost之前必须调用
        // Must follow tabHost.setup(), because addTab needs the host set up first.
        setupTabs();

        // Must be set before any request, because postLogin, postThirdPartyLogin and register all
        // read the device id from it.
        telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        // Runs after setContentView so that findViewById finds the views; it ends by attaching all
        // click listeners.
        bindViews();
    }
    
    
    @SuppressLint("NewApi")
    public void onClick(View v) {
        if (videoView.busy)
        {
            return;
        }
        switch (v.getId()){
            case R.id.image_fanhui:
                Toast.makeText(this, "点击了", Toast.LENGTH_LONG).show();
                finish();
                break;
            case R.id.register_submit:
                register();
                break;
            
        }
    }
    

    
    
    private void setupTabs()
    {
        logoTextView = (TextView) findViewById(R.id.image_ruantang);
        View login = LayoutInflater.from(this).inflate(R.layout.tabmini, null);
        TextView loginTabLabel = (TextView) login.findViewById(R.id.tab_label);    
        loginTabLabel.setText(this.getResources().getString(R.string.login));    
        
        View register = LayoutInflater.from(this).inflate(R.layout.tabmini, null);
        TextView registerTabLabel = (TextView) register.findViewById(R.id.tab_label);    
        registerTabLabel.setText(this.getResources().getString(R.string.register));    
        
        tabHost.addTab(tabHost.newTabSpec("login_tab1").setIndicator(login).setContent(R.id.login_tab1));    
        tabHost.addTab(tabHost.newTabSpec("register_tab2").setIndicator(register).setContent(R.id.register_tab2));    
        tabHost.setOnTabChangedListener(new LoginTabChangeListener(this));   
        tabHost.setCurrentTab(0);
        highlightTabs(tabHost); 
    }
    
    void highlightTabs(TabHost tabhost)
    {
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {    
            TextView tabLabel = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(R.id.tab_label);    
            tabLabel.setTextSize(26);    
            tabLabel.setTypeface(android.graphics.Typeface.SERIF, Typeface.ITALIC);              
            if (tabhost.getCurrentTab() == i) {//选中     
                tabLabel.setTextColor(Color.WHITE);    
            } else {
                tabLabel.setTextColor(0xffA7A8AC);//不选中   
            }    
        }  
    }
    
    private void bindViews()
    {
        qqImage = (ImageView)findViewById(R.id.image_qq);
        renrenImage = (ImageView)findViewById(R.id.image_renren);
        weiboImage = (ImageView)findViewById(R.id.image_weibo);
        xinlangImage = (ImageView)findViewById(R.id.image_xinlang);
        backImage =  (ImageView)findViewById(R.id.image_fanhui);
        usernameLoginField = (EditText) findViewById(R.id.username_login);
        passwordLoginField = (EditText) findViewById(R.id.password_login);
        loginSubmitButton = (Button) findViewById(R.id.login_submit);
        registerSubmitButton = (Button) findViewById(R.id.register_submit);
        usernameRegisterField = (EditText) findViewById(R.id.username_register);
        passwordRegisterField = (EditText) findViewById(R.id.password_register);
        password2RegisterField = (EditText) findViewById(R.id.password2_register);
        setListeners();
    }
    
    final void validateLogin()
    {
        String username = usernameLoginField.getText().toString();
        String password = passwordLoginField.getText().toString();
        if (username == null || username.equals("") || password == null || password.equals(""))
        {
            Toast.makeText(LoginMainActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        loginState = 5;
        loginSubmitButton.setBackgroundResource(R.drawable.login2);
        postLogin();
    }
    
    final void resetLoginIcon()
    {
        switch (loginState)
        {
            case 1:
                qqImage.setImageResource(R.drawable.qq);
                loginState = 0;
                break;
            case 2:
                renrenImage.setImageResource(R.drawable.renren);
                loginState = 0;
                break;
            case 3:
                weiboImage.setImageResource(R.drawable.weibo);
                loginState = 0;
                break;
            case 4:
                xinlangImage.setImageResource(R.drawable.xinlang);
                loginState = 0;
                break;
            default:
        }
    }
    
    /**
     * 防止快速点击
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        long timeInterval = time - lastClickTime;
        if ( 0 < timeInterval && timeInterval < 3000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
    
    private void setListeners(){
        // Each listener gets this activity, through which it reaches the fields and methods here.
        qqImage.setOnClickListener(new QzoneLoginClickListener(this));
        renrenImage.setOnClickListener(new RenrenLoginClickListener(this));
        weiboImage.setOnClickListener(new TencentLoginClickListener(this));
        xinlangImage.setOnClickListener(new SinaLoginClickListener(this));
        loginSubmitButton.setOnClickListener(new LoginClickListener(this));
        backImage.setOnClickListener(new SkipToRecommendListener(this));
        registerSubmitButton.setOnClickListener(new RegisterClickListener(this));
    }
    
    private void postLogin()
    {
        progressDialog = ProgressDialog.show(this, "登录", "登录中...", false, true);
        String requestUrl = ServerConfig.accountServer + "/app/test/mobile_login_change";
        requestParams = new HashMap<String, String>();
        requestParams.put("username", usernameLoginField.getText().toString().trim());
        requestParams.put("password", passwordLoginField.getText().toString().trim());
        requestParams.put("device_id", telephonyManager.getDeviceId());
        new Thread(new HttpRequestTask(requestUrl, requestParams, 10)).start();
    }
    


    @Override
    public void onResume() {
        super.onResume();
        SessionTracker.startSession(this);
        MobclickAgent.onResume(this);
    }
    
    public void authorize(SHARE_MEDIA platformToAuthorize)
    {
        socialService.getConfig().setSsoHandler(new QZoneSsoHandler(this));
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        socialService.doOauthVerify(this, platformToAuthorize, new LoginAuthListener(this));
    }
    
    public void fetchPlatformInfo(SHARE_MEDIA platformToFetchInfoFrom)
    {
        progressDialog = ProgressDialog.show(this, "登录", "登录中...", false, true);
        socialService.getPlatformInfo(this, platformToFetchInfoFrom, new LoginDataListener(this, platformToFetchInfoFrom));
    }
    
    public void parseThirdPartyInfo(SHARE_MEDIA platformToParseInfoFrom, String values)
    {
        if (platformToParseInfoFrom.equals(SHARE_MEDIA.QZONE))
        {
            threeLoginType = "qq";
            threeLoginId = profileValue(values, "uid");
            nickname = profileValue(values, "screen_name");
            heading = profileValue(values, "profile_image_url");
            
        }
        else if (platformToParseInfoFrom.equals(SHARE_MEDIA.SINA))
        {
            threeLoginType = "sina";
            threeLoginId = profileValue(values, "uid");
            nickname = profileValue(values, "screen_name");
            heading = profileValue(values, "profile_image_url");
        }
        else if (platformToParseInfoFrom.equals(SHARE_MEDIA.TENCENT))
        {
            threeLoginType = "txweibo";
            threeLoginId = profileValue(values, "uid");
            nickname = profileValue(values, "screen_name");
            heading = profileValue(values, "profile_image_url");
        }
        else if (platformToParseInfoFrom.equals(SHARE_MEDIA.RENREN))
        {
            threeLoginType = "renren";
            threeLoginId = profileValue(values, "uid");
            nickname = profileValue(values, "screen_name");
            heading = profileValue(values, "profile_image_url");
        }
        postThirdPartyLogin();
        
    }
    
    /** 平台资料文本（每行一个 key=value）中该键的值，没有这个键时为空串 */
    static String profileValue(String values, String key)
    {
        for (String line : values.split("\r\n"))
        {
            if (line.startsWith(key + "="))
            {
                return line.substring(key.length() + 1);
            }
        }
        return "";
    }
    
    private void postThirdPartyLogin()
    {
        String requestUrl = ServerConfig.accountServer + "/app/test/three_login";
        
        requestParams = new HashMap<String, String>();
        requestParams.put("three", threeLoginType);
        requestParams.put("three_id", threeLoginId);
        requestParams.put("nickname", nickname);
        requestParams.put("heading", heading);
        requestParams.put("device_id", telephonyManager.getDeviceId());
        new Thread(new HttpRequestTask(requestUrl, requestParams, 10)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    
    /**
     * Only one Message is obtained, before the try, and every path sends it once. The more
     * specific exceptions are caught before Exception, so each gets its own error string.
     */
    class HttpRequestTask implements Runnable    
    {
        private Map<String, String> params;
        private String url;

        public HttpRequestTask(String url, Map<String, String> params, int requestType){
            this.url = url;
            this.params = params;
            LoginMainActivity.this.requestType = requestType;
        }
        @Override
        public void run(){
            Message msg = handler.obtainMessage();
            HttpPost post = new HttpPost(url);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            if (params != null){
                // Parameters come from a HashMap, so their order in the form body is not fixed.
                for(String name : params.keySet()){
                    pairs.add(new BasicNameValuePair(name, params.get(name)));
                }
            }
        HttpClient httpClient = new DefaultHttpClient();
        try{
            post.setEntity(new UrlEncodedFormEntity(pairs, "utf8"));
            HttpResponse httpResponse = httpClient.execute(post);     
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                String response = EntityUtils.toString(httpResponse.getEntity());
                msg.what = 2;
                msg.obj = response;
                handler.sendMessage(msg);
            }
            else{
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.io_exception);
                handler.sendMessage(msg);
                }
            }
            catch (ClientProtocolException e){
                e.printStackTrace();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.client_protocol_exception);
                handler.sendMessage(msg);
            }
            catch (IllegalStateException e){
                e.printStackTrace();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.illegal_state_exception);
                handler.sendMessage(msg);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.file_not_found_exception);
                handler.sendMessage(msg);
            }
            catch (Exception e){
                e.printStackTrace();
                msg.what = 3;
                msg.obj = context.getResources().getString(R.string.io_exception);
                handler.sendMessage(msg);
            }
            finally {
                // Each task creates its own client, and this frees its connections whether the
                // request succeeded or failed.
                httpClient.getConnectionManager().shutdown();
            }
        }
     }
    
    public void saveLoginState()
    {
        SharedPreferences loginSharedPrefs = getSharedPreferences(prefsName, prefsMode);
        SharedPreferences.Editor editor = loginSharedPrefs.edit();
        editor.putString("state", "1");
        editor.putString("nickname", nickname);
        editor.putString("id", userId);
        editor.putString("heading", heading);
        editor.commit();
    }
    
    final void setFocusListeners()
    {
        passwordRegisterField.setOnFocusChangeListener(new PasswordFocusListener(this));
        password2RegisterField.setOnFocusChangeListener(new ConfirmPasswordFocusListener(this));
    }
    
    final void register()
    {
        if (TextUtils.isEmpty(usernameRegisterField.getText().toString()))
        {
            Toast.makeText(LoginMainActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        }
        else
        {   
            String passwordToCompare = passwordRegisterField.getText().toString();
            if(passwordRegisterField.length() < 6)
            {
                Toast.makeText(LoginMainActivity.this, "密码长度不能少于6个字符", Toast.LENGTH_SHORT).show();
            }
            else if(!passwordToCompare.equals(password2RegisterField.getText().toString()))
            {
                Toast.makeText(LoginMainActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
            }
            else
            {
                loginState = 5;
                registerSubmitButton.setBackgroundResource(R.drawable.login2);
                String requestUrl = ServerConfig.accountServer + "/app/test/reg";
                requestParams = new HashMap<String, String>();
                requestParams.put("username", usernameRegisterField.getText().toString().trim());
                requestParams.put("password", passwordRegisterField.getText().toString().trim());
                requestParams.put("divice_id", telephonyManager.getDeviceId());
                progressDialog = ProgressDialog.show(this, "注册", "注册中...", false, true);
                new Thread(new HttpRequestTask(requestUrl, requestParams, 11)).start();
            }
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        SessionTracker.endSession(this);
        MobclickAgent.onPause(this);
        resetLoginIcon();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean rval;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(LoginMainActivity.this, RecommendActivity.class);
                startActivity(intent);
                this.finish();
                rval = true;
                break;
            default:
                rval = super.onKeyDown(keyCode, event);
                break;
        }
        return rval;
    }
    
    void parseLoginResponse(String response) {
        // Only status 1 reads the first userinfo entry. For example,
        // {"status":1,"userinfo":[{"nickname":"n","heading":"h","id":"7"}]} sets nickname "n",
        // heading "h" and userId "7". Malformed JSON or a missing key is printed and swallowed;
        // status may already have been updated, and the profile fields may be partly set.
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.getInt("status");
            if (status == 1){
                JSONArray infoArray = jsonObject.getJSONArray("userinfo");
                nickname = infoArray.getJSONObject(0).getString("nickname");
                heading = infoArray.getJSONObject(0).getString("heading");
                userId = infoArray.getJSONObject(0).getString("id");
            }
        }
        catch (JSONException e) {
            e.printStackTrace();        
        }
    }
    
    /**
     * Uses the activity context with a long duration.
     */
    void showToast(String content){
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }
}
