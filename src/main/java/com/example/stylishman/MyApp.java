/*
 * Holds the shared background video view, a goods status string and one activity reference, so
 * every screen works with the same instances.
 */
package com.example.stylishman;

import android.app.Activity;
import com.example.stylishman.util.ExampleApplication;

import com.example.stylishman.view.VideoSurfaceView;

/**
 * 全局应用对象，保存背景视频控件、货品加载状态和一个Activity
 *
 */
public class MyApp extends ExampleApplication {

	/**
	 * Null until setVideoSurface is called; activities call methods on it directly.
	 */
	private VideoSurfaceView videoSurface;
	private String goodsStatus;
	private Activity activity;

	public VideoSurfaceView getVideoSurface() {
		return videoSurface;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String status) {
		this.goodsStatus = status;
	}

	public void finishActivity() {
		if (activity != null) {
			activity.finish();
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setVideoSurface(VideoSurfaceView videoSurface) {
		this.videoSurface = videoSurface;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Ends the app's own process by its pid, so every activity and all in-memory state go with it.
	 */
	public void killApp() {
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
}
