/*
 * Plays clips on the application-wide video surface in a full-screen activity, starting with an
 * opening clip. Taps on the lower half of the screen then alternate between two clips. onCreate
 * takes the surface from MyApp and installs a playback listener, plus a touch listener on the menu
 * layout. The lifecycle methods pause and resume that surface together with the activity.
 * onDestroy detaches the listener so the application-held surface stops calling back into this
 * activity.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tracking.SessionTracker;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

public class PinchFeetActivity extends BaseActivity{
	VideoSurfaceView videoView;
	private LinearLayout gameLayout;
	private RelativeLayout menuLayout;
	private MyApp app;
	private VideoSurfaceView.PlaybackListener playbackListener = new PinchFeetVideoListener(this);
	/**
	 * Number of the clip the next qualifying tap plays, always 1 or 2.
	 */
	private int currentStep = 1;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.pinch_feet_activity);
		menuLayout = (RelativeLayout)findViewById(R.id.menu_layout);
		app = (MyApp)getApplicationContext();
		videoView = app.getVideoSurface();
		videoView.play(false, "jiao-kaichang.mp4", true);
		videoView.setPlaybackListener(playbackListener);
		gameLayout = (LinearLayout)findViewById(R.id.gameLayout);
		menuLayout.setOnTouchListener(new PinchFeetTouchListener(this));
	}
	
	
	
	
	
	/**
	 * Only touches below the vertical midpoint of the video view count. For example, with a height
	 * of 800 a touch at y=500 passes (500 > 400), plays the clip for currentStep, then advances 1
	 * to 2, or wraps 2 back to 1.
	 */
	public void handleTouch(MotionEvent event) {
		int eventY = (int)event.getY();
		if(eventY > (videoView.getHeight()/2.0f)) {
			loadVideoForStep(currentStep);
			if(currentStep >= 2) {
				currentStep = 1;
			} else {
				currentStep += 1;
			}
		}
	}

	void setGameLayoutVisibility(int visibility) {
		gameLayout.setVisibility(visibility);
	}
	
	private void loadVideoForStep(int step) {
		String file = null;
		// The game layout is hidden before every new clip starts.
		setGameLayoutVisibility(View.INVISIBLE);
		
		switch(step) {
		case 1:
			file = "jiao1.mp4";
			break;
		case 2:
			file = "jiao2.mp4";
			break;
		}
		
		videoView.play(false, file, true);
	}
	
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Clicks are ignored entirely while the surface reports itself busy.
		if(videoView.busy)	return;
		switch(v.getId()) {
		case R.id.menu_layout:
			// The menu tap moves on from the opening clip only while that clip is the one loaded.
			if(videoView.isCurrentVideo("jiao-kaichang.mp4")) {
				
				videoView.play(true, "jiao0.mp4", true);
			}
			break;
			
		case R.id.shouyeButton:
			finish();
			break;
		case R.id.backButton:
			finish();
			break;
		
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		this.videoView.pause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		this.videoView.resume();
		MobclickAgent.onResume(this);
	}
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	// Back closes the activity only when the surface is idle; while busy it is consumed by
	    	// returning true. Other keys return false without reaching super.
	    	if(!this.videoView.busy) {
	    		return super.onKeyDown(keyCode, event);
	    	}
	    	return true;
	    default:
	    	return false;
	    }
	  }
	  
	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    videoView.setPlaybackListener(null);
	  }
}
