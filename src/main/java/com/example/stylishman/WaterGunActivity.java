/*
 * Coin betting game played over the shared video surface. A tap on the left, right or green button
 * reads the stake (5 or 10) from winnersLosersText and checks it against the CurrencyManager
 * balance. It then hides the controls, draws a random win or loss, adjusts and saves the balance,
 * and plays the matching result video. While the surface reports busy, clicks and the back key are
 * ignored, and a VideoCompletionCallback listens for playback events.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.b;
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.MyButton;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * 本类为水枪游戏视图类
 * 
 * @see BaseActivity
 * */
public class WaterGunActivity extends BaseActivity{
	 
	/**返回按钮*/
	private MyButton  backButton;
	/**加倍按钮*/
	MyButton doubleButton;
	/**游戏区域视图*/
	private LinearLayout  gameLayout;
	/**按钮区域视图*/
	private LinearLayout buttonLayout;
	/**负责加倍的文字*/
	TextView  winnersLosersText;
	/**负责显示剩余金币的文字*/
	TextView  totalGoldText;
	/**结果图片*/
	ImageView resultImage;
	int resultDrawable;
	int winCount;
	/**app 的全局环境依存 变量*/
	private MyApp app;
	/**视频控制类*/
	VideoSurfaceView videoView;
	
	/** 视频完成捕捉器*/
	private VideoSurfaceView.PlaybackListener videoListener = new VideoCompletionCallback(WaterGunActivity.this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.water_gun_activity);

		app = (MyApp) getApplicationContext();
		// The surface comes from MyApp, so it must already have been set by ViewActivity.
		videoView = app.getVideoSurface();		
		// Starts the idle clip, and the completion listener is registered right after.
		videoView.play(true, "qiang0.mp4" , true);
		videoView.setPlaybackListener(videoListener);
		
		doubleButton = (MyButton)findViewById(R.id.doubleButton);
		totalGoldText = (TextView) findViewById(R.id.totalGoldtTextView);
		winnersLosersText = (TextView) findViewById(R.id.winnersLosersTextView);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		backButton = (MyButton) findViewById(R.id.backButton);
		resultImage = (ImageView) findViewById(R.id.imageView); 
		// Shows the balance held by CurrencyManager at entry.
		totalGoldText.setText(""+CurrencyManager.getCurrency().getCoins());
		
	}
	/**
	 * 设置控制区域是否可见以及 控制backButton的Visibility
	 * 
	 * @param visibility
	 *            可见性 是否可见
	 */
	final void setControlsVisibility(int visibility) {
		// Hides or shows the game area, the button area and the back button together, so no new
		// bet can be placed while a round plays.
		gameLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
		backButton.setVisibility(visibility);
	}
	
	/***
	 * 开始游戏
	 * 
	 * @param selection
	 *            : 1 = 左侧按钮, 2 = 右侧按钮, 3 = 绿色按钮（播放左侧的视频）
	 */
	private void playRound(int selection){
		String iChengzhu = winnersLosersText.getText().toString();
		// The stake is whatever the text shows, normally "5" or "10" as set by the double button.
		// If the balance is lower, a toast is shown and nothing else happens.
		int chengzhu = Integer.parseInt(iChengzhu);
		if(chengzhu > CurrencyManager.getCurrency().getCoins()){
			AnimationUtil.makeToast(getApplicationContext(), getResources().getString(R.string.gold_inadequate2)).show();
			return;
		}
		String videoFile = null;
		setControlsVisibility(View.INVISIBLE);//拒绝再次赌注
		// nextInt(2) yields 0 or 1, so random is 1 or 2. 1 means a win.
		int random = new Random().nextInt(2)%2 + 1;
		// Selections 1 and 3 both use the left-side clips, and 2 uses the right-side ones.
		if(selection != 2 && random == 1){
			videoFile = "qiang-zuo2.mp4";
			winCount += 1;
		}else if(selection == 2 && random == 1){
			videoFile = "qiang-you2.mp4";
			winCount += 1;
		}else if(selection != 2 && random == 2){
			videoFile = "qiang-zuo1.mp4";
		}else if(selection == 2 && random == 2)
			videoFile = "qiang-you1.mp4";
		
		
		boolean goNext = false;
		// Example: stake "10" and 30 coins. A win shows plus_ten and leaves 40, and a loss shows
		// minus_ten and leaves 20. Any other stake text moves the balance by 5.
		if(random == 1){
			//胜利
			goNext = true;
			if("10".equals(iChengzhu)){
				resultDrawable= R.drawable.plus_ten;
				CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins()+10);
			}else{
				this.resultDrawable = R.drawable.plus_five;
				CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins()+5);
			}
		}else if(random == 2 && chengzhu <= CurrencyManager.getCurrency().getCoins()){
			//不胜利
			goNext = true;
			if("10".equals(iChengzhu)){
				resultDrawable = R.drawable.minus_ten;
				CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins()-10);
			}else{
				resultDrawable = R.drawable.minus_five;
				CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins()-5);
			}
		}
		
		if(goNext){
			// The new balance is saved at once. The UpdateCoinsRunnable is posted to run after
			// 3000 ms.
			CurrencyManager.saveState(this);
			new Handler().postDelayed(new UpdateCoinsRunnable(this), 3000);
		}
		videoView.play(false, videoFile, true);
	}
	
	/***
	 * 点击监听
	 * @param v
	 */
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// All clicks are dropped while a video is busy, which blocks double bets during a round.
		if(videoView.busy){
			return ;
		}
		switch(v.getId()){
			case R.id.backButton : finish();
			break;
			case R.id.shouyeButton : finish();
			break;
			case R.id.leftButton:
				playRound(1);
				break;
			case R.id.rightButton:
				playRound(2);
				break;
			case R.id.greenButton:
				playRound(3);
				break;
			case R.id.doubleButton:
				// Toggles the stake between 5 and 10 and swaps the button image to match. Any text
				// other than "10" switches to 10.
				if(winnersLosersText.getText().toString().equals("10")){
					//普通设置
					winnersLosersText.setText("5");
					doubleButton.setBackgroundResource(R.drawable.shuangbei);
				}else{
					//倍增设置
					winnersLosersText.setText("10");
					doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
				}
				break;
			default:
				break;
		}
	}
	
	/**
     * 友盟统计
     * */
    @Override
	protected void onPause() {
		super.onPause();
		//友盟添加的统计代码
		b.b(WaterGunActivity.this);
		// Playback of the shared surface follows the activity's lifecycle. It is paused here and
		// resumed in onResume.
		videoView.pause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟添加的统计代码
		b.a(WaterGunActivity.this);
		videoView.resume();
		MobclickAgent.onResume(this);
		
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

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			/*视频播放时屏蔽返回键*/
		if (videoView.busy) {
			flag =true;

		}else {
			
			flag=super.onKeyDown(keyCode, event);
		}
		 break;

		// Other keys return false without reaching the default handling.
		default:
			break;
		}

		return flag;
	}
   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity's listener from the surface, which is shared and outlives this
		// screen.
		videoView.setPlaybackListener(null);
	}
	
}
