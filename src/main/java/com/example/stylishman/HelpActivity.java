/*
 * Shows a help page bundled in the app's assets inside a full-screen WebView whose background is
 * transparent. The back button closes the screen. onResume and onPause start and end session
 * tracking and analytics as a matching pair.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.tracking.SessionTracker;
import com.umeng.analytics.MobclickAgent;

public class HelpActivity extends BaseActivity{
    
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, which is why the window setup precedes the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        setContentView(R.layout.help_activity);
        webView = (WebView)findViewById(R.id.webView);
        
        //透明背景
        webView.setBackgroundColor(Color.TRANSPARENT); 
        // Overview mode lets the WebView zoom the page out to fit the view's width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl("file:///android_asset/html/help_man.html");
    }

  
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.backButton:
                finish();
                break;
        }
    }
 
    //统计时长
    @Override
    public void onResume() {
        super.onResume();
        SessionTracker.startSession(this);
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        SessionTracker.endSession(this);
        MobclickAgent.onPause(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                handled = super.onKeyDown(keyCode, event);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
