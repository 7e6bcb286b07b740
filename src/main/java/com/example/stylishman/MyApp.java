package com.example.stylishman;

import android.app.Activity;
import com.example.stylishman.util.ExampleApplication;

import com.example.stylishman.view.VideoSurfaceView;

/**
 * 全局应用对象，保存背景视频控件、当前视频名和一个Activity
 *
 */
public class MyApp extends ExampleApplication {

	private VideoSurfaceView videoSurface;
	private String currentVideo;
	private Activity activity;

	public VideoSurfaceView getVideoSurface() {
		return videoSurface;
	}

	public String getCurrentVideo() {
		return currentVideo;
	}

	public void setCurrentVideo(String video) {
		this.currentVideo = video;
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

	public void killApp() {
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}
}
