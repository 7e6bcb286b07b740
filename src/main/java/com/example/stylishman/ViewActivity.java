/*
 * Full-screen, translucent host for the shared video surface. It gives both the surface and itself
 * to the MyApp application object so other screens can play video through it, then starts
 * MainActivity on top. Because it does not finish, it stays below in the stack.
 */
package com.example.stylishman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.example.stylishman.view.VideoSurfaceView;

/**
 * 本类为视频初始化类  
 * 1.设置全局视频显示组件
 * 2.跳转至主界面
 * */
public class ViewActivity extends Activity {

	/**全局应用对象*/
	private MyApp app;
	/**视频控制类*/
	private VideoSurfaceView videoSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videoview_activity);
		
		app = (MyApp) getApplicationContext();
		
		// 获取视频显示组件
		videoSurface = (VideoSurfaceView) findViewById(R.id.videoSurfaceView);

		// 设置全局变量信息控制视频信息
		app.setActivity(this);
		// Game screens such as WaterGunActivity read this surface from MyApp, so this must run
		// before them.
		app.setVideoSurface(videoSurface);

		// 跳转至主界面
		 this.startActivity(new Intent(ViewActivity.this, MainActivity.class));
	}

	/**
     * 物理按键监听，屏蔽所有按键
     * @param keyCode 按键位置
     * @param event
     * @return Boolean型
     * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows every key, including back.
		return true;
	}

}
