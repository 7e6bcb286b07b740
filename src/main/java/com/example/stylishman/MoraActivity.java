/*
 * Runs the rock-paper-scissors screen: the player picks a hand, the opponent's hand is drawn at
 * random, and the result decides both the clip the shared video view plays and how many coins are
 * won or lost. The stake, 5 or 10, lives only in the text of winnersLosersText, and the double
 * button switches it. playRound hides the controls, changes CurrencyManager's shared coins, saves
 * them and posts a MoraUpdateRunnable three seconds later. Clicks are ignored, and the back key is
 * consumed without leaving, while the video view is busy.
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

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.MyButton;
import com.example.stylishman.view.VideoSurfaceView;
import com.tracking.SessionTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * 猜拳游戏
 * 
 */

public class MoraActivity extends BaseActivity {
	MyButton doubleButton;
	private MyButton backButton;

	private LinearLayout buttonLayout;

	TextView totalGoldText;
	TextView winnersLosersText;
	ImageView imageView;

	private LinearLayout gameLayout;

	private MyApp app;
	VideoSurfaceView videoView;

	/**
	 * Set to the plus or minus image for the last round's coin change; a draw does not assign it,
	 * so it keeps the previous value.
	 */
	int resultImageRes;

	/**
	 * 背景Video监听器
	 */
	private VideoSurfaceView.PlaybackListener videoListener = new MoraVideoListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐去标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐去状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.mora_activity);

		app = (MyApp) this.getApplicationContext();
		videoView = app.getVideoSurface();
		videoView.play(false, "jian-kaichang.mp4", true);
		videoView.setPlaybackListener(videoListener);

		doubleButton = (MyButton) findViewById(R.id.doubleButton);

		totalGoldText = (TextView) findViewById(R.id.totalGoldtTextView);
		winnersLosersText = (TextView) findViewById(R.id.winnersLosersTextView);

		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);

		backButton = (MyButton) findViewById(R.id.backButton);

		imageView = (ImageView) findViewById(R.id.imageView);

		/* 显示点金数量 */
		totalGoldText
				.setText(CurrencyManager.getCurrency().getCoins() + "");
	}

	/**
	 * 设置控件显示与隐藏状态
	 * @param visibility
	 */
	final void setControlsVisibility(int visibility) {
		// Hides or shows the three control groups together; playRound hides them when a round
		// starts.
		gameLayout.setVisibility(visibility);
		buttonLayout.setVisibility(visibility);
		backButton.setVisibility(visibility);
	}

	/**
	 * 进行一回合猜拳
	 * @param user
	 */
	private void playRound(int user) {

		// The stake is parsed from the label text, so that text must be a number. A stake above
		// the current coins shows a toast and ends the round before any control is hidden.
		String winnersLosers = winnersLosersText.getText().toString();
		int winnersLosers_num = Integer.parseInt(winnersLosers);
		if (winnersLosers_num > CurrencyManager.getCurrency().getCoins()) {
			AnimationUtil.makeToast(getApplicationContext(), getResources().getString(R.string.gold_inadequate2)).show();
			return;
		}

		setControlsVisibility(View.INVISIBLE);

		Random random = new Random();
		// nextInt(3) returns 0 to 2, so npc is 1 to 3; the % 3 leaves the value unchanged.
		int npc = (random.nextInt(3) % 3) + 1;
		System.out.println(user + "--" + npc); // 1布 2剪刀 3石头

		/* 游戏结果 0平局 1用户赢 2npc赢 */
		int result = 0; // 1用户赢 2 npc赢

		// With 1 cloth, 2 scissors and 3 stone: user 1 against npc 3 is a user win (1), user 1
		// against npc 2 is an npc win (2), and equal hands are a draw (0). Every pair from 1 to 3
		// is covered, so videoName is set for every pair.
		if (user == npc) {
			result = 0;
		} else if (user == 1 && npc == 2) {
			result = 2;
		} else if (user == 1 && npc == 3) {
			result = 1;
		} else if (user == 2 && npc == 1) {
			result = 1;
		} else if (user == 2 && npc == 3) {
			result = 2;
		} else if (user == 3 && npc == 1) {
			result = 2;
		} else if (user == 3 && npc == 2) {
			result = 1;
		}

		String videoName = null;
		if (result == 0 && npc == 1) {
			videoName = "jian-bu2.mp4";
		} else if (result == 0 && npc == 2) {
			videoName = "jian-jian2.mp4";
		} else if (result == 0 && npc == 3) {
			videoName = "jian-shi2.mp4";
		} else if (result == 1 && user == 1 && npc == 3) {
			videoName = "jian-shi3.mp4";
		} else if (result == 1 && user == 2 && npc == 1) {
			videoName = "jian-bu3.mp4";
		} else if (result == 1 && user == 3 && npc == 2) {
			videoName = "jian-jian3.mp4";
		} else if (result == 2 && user == 1 && npc == 2) {
			videoName = "jian-jian1.mp4";
		} else if (result == 2 && user == 2 && npc == 3) {
			videoName = "jian-shi1.mp4";
		} else if (result == 2 && user == 3 && npc == 1) {
			videoName = "jian-bu1.mp4";
		}

		/* 记录win或lose */
		boolean isWinOrLose = false;
		/* 用户赢 */
		if (result == 1) {
			// A win adds the stake: the label "10" adds 10 coins, and any other label adds 5.
			if ("10".equals(winnersLosers)) {
				resultImageRes = R.drawable.plus_ten;
				CurrencyManager.getCurrency().setCoins(
						CurrencyManager.getCurrency()
								.getCoins() + 10);
				isWinOrLose = true;
			} else {
				resultImageRes = R.drawable.plus_five;
				CurrencyManager.getCurrency().setCoins(
						CurrencyManager.getCurrency()
								.getCoins() + 5);
				isWinOrLose = true;
			}
		}

		/* npc赢 */
		else if (result == 2 && winnersLosers_num <= CurrencyManager
				.getCurrency().getCoins()) {
			// The guard at the top already returned when the stake exceeded the coins, so a loss
			// takes 5 or 10 from a balance at least that large and cannot go below zero.
			if ("10".equals(winnersLosers)) {
				resultImageRes = R.drawable.minus_ten;
				CurrencyManager.getCurrency().setCoins(
						CurrencyManager.getCurrency()
								.getCoins() - 10);
				isWinOrLose = true;
			} else {
				resultImageRes = R.drawable.minus_five;
				CurrencyManager.getCurrency().setCoins(
						CurrencyManager.getCurrency()
								.getCoins() - 5);
				isWinOrLose = true;
			}
		}

		/* 维护货币状态 */
		if (isWinOrLose) {
			// A draw changes no coins and skips both the save and the delayed update.
			CurrencyManager.saveState(this);
			new Handler().postDelayed(new MoraUpdateRunnable(this), 3000);
		}

		// The outcome clip starts last, after the coins are already saved.
		videoView.play(false, videoName, true);
	}

	/**
	 * 点击事件处理方法
	 */
	@SuppressLint("NewApi")
	public void onClick(View view) {
		// Ignores all taps while a clip is playing.
		if (videoView.busy) {
			return;
		}
		switch (view.getId()) {
		// 样式区域点击选取talbeLayout
		case R.id.menu_layout:
			// During the opening clip, a tap on the background switches to the idle clip.
			if (videoView.isCurrentVideo("jian-kaichang.mp4")) {
				videoView.play(true, "jian0.mp4", true);
			}
			break;
		case R.id.shouyeButton:
			// 结束游戏
			finish();
			break;
		case R.id.backButton:
			// 结束游戏
			finish();
			break;
		case R.id.doubleButton:
			/* 改变押注额度 */
			if (winnersLosersText.getText().toString().equals("10")) {
				winnersLosersText.setText("5");
				doubleButton.setBackgroundResource(R.drawable.shuangbei);
			} else {
				winnersLosersText.setText("10");
				doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
			}
			break;
		case R.id.clothButton:
			playRound(1);
			break;
		case R.id.stoneButton:
			playRound(3);
			break;
		case R.id.scissorsButton:
			playRound(2);
			break;
		}
	}

	// ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

	@Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this); // SDK统计
		videoView.pause(); // 暂停背景视频
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this); // SDK统计
		videoView.resume(); // 开始播放背景视频
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While a clip plays, back is consumed without leaving the screen; otherwise the base
			// class handles it.
			if (!videoView.busy) {
				result = super.onKeyDown(keyCode, event);
			} else {
				result = true;
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The video view is held by MyApp and outlives this activity, so the listener pointing
		// back here is removed.
		videoView.setPlaybackListener(null);
	}
}
