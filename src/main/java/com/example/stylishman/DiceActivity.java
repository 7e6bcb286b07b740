/*
 * Runs a big/small dice bet. onClick routes buttons to playBet, which checks the stake shown in
 * winnersLosersTextView against the saved coin balance, rolls a sequence of faces, settles coins
 * through CurrencyManager, animates the faces and then posts a PlaybackEndRunnable. The double
 * button toggles the stake text between 10 and 5, and that text is the only record of the current
 * bet. The video view comes from the application object. Its busy flag blocks clicks and the back
 * key, and its current video switches from the opening clip to the shai0 loop on the first bet or
 * menu click.
 */
package com.example.stylishman;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tracking.SessionTracker;
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.MyButton;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 打骰子游戏
 * 加倍逻辑处理，10到5，5到10
 */
public class DiceActivity extends BaseActivity {
	private MyApp app;
	private LinearLayout gameLayout;
	private LinearLayout buttonLayout;
	private MyButton backButton;
	private ImageView diceImageView;
	/**
	 * Drawables indexed by face value 0–5, so a rolled value of 2 shows dice3.
	 */
	private Integer[] diceFaces = { R.drawable.dice1, R.drawable.dice2, R.drawable.dice3,R.drawable.dice4, R.drawable.dice5, R.drawable.dice6 };
	TextView winnersLosersTextView;
	RelativeLayout diceLayout;
	TextView totalGoldTextView;
	MyButton doubleButton;
	VideoSurfaceView videoView;
	/**
	 * Package-visible results of the last bet; playBet writes these three fields but does not read
	 * them back.
	 */
	int resultIconRes;
	String resultVideo ;
	boolean isWinOrLose;
	
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dice_activity);
		app=(MyApp)getApplicationContext();
		videoView=app.getVideoSurface();
		videoView.play(false, "shai-kaichang.mp4",true);
		videoView.setPlaybackListener(videoListener);
		//Init view
		doubleButton =(MyButton)findViewById(R.id.doubleButton);
		totalGoldTextView=(TextView)findViewById(R.id.totalGoldtTextView);
		winnersLosersTextView=(TextView)findViewById(R.id.winnersLosersTextView);
		gameLayout = (LinearLayout)findViewById(R.id.gameLayout);
		buttonLayout = (LinearLayout)findViewById(R.id.buttonLayout);
		backButton = (MyButton)findViewById(R.id.backButton);
		diceImageView = (ImageView)findViewById(R.id.diceImageView);
		resultImageView =(ImageView)findViewById(R.id.imageView);
		diceLayout=(RelativeLayout)findViewById(R.id.diceLayout);
		// 金币显示
		totalGoldTextView.setText(CurrencyManager.getCurrency().getCoins()+"");
	}
    
    /**
     * Hides or shows the game, button and back controls together; playBet hides them for the
     * duration of a roll.
     */
    final void setLayoutsVisibility(int visibility) {
    	gameLayout.setVisibility(visibility);
    	buttonLayout.setVisibility(visibility);
    	backButton.setVisibility(visibility);
    }
    
    /**
     * Builds 18 face values in 0–5 where each differs from the one before, so consecutive
     * animation frames always change. For each slot it starts from all six values, drops the
     * previous value and picks by index: with five candidates, n=3 gives f=3%5+1=4 and picks
     * arr.get(3).
     */
    private int[] rollDice() {  
        int faces[] = new int[18];  
        for (int i = 0; i < faces.length; i++) {  
            List<Integer> arr = new ArrayList<Integer>();  
              
            arr.add(0);  
            arr.add(1);  
            arr.add(2);  
            arr.add(3);  
            arr.add(4);  
            arr.add(5);  
  
            //排除掉上一个色子的值，确保相邻两帧不同  
            if (i != 0) {  
                for (int j = 0; j < arr.size(); j++) {  
                    if (arr.get(j) == faces[i -1]) {  
                        arr.remove(j);  
                    }  
                }  
            }  
            // A new Random is made for each slot; n is already below arr.size(), so f-1 equals n.
            int n = new Random().nextInt(arr.size());  
            int f = n % (arr.size() - 1 + 1) + 1;  
  
            int r = arr.get(f - 1);  
            faces[i] =  r;  
        }  
  
        return  faces;  
    }  
    
    /**
     * 压大小
     * @param betType
     */
    private void playBet(int betType){
		// The first bet swaps the opening clip for the shai0 loop.
		if ("shai-kaichang.mp4".equals(videoView.currentVideo)) {
			videoView.play(true,"shai0.mp4",true);
		}
		//判断当前压的倍率 
		String bet=winnersLosersTextView.getText().toString();
		// The stake is read from the displayed text, which the double button keeps at 10 or 5.
		int amountToBet=Integer.parseInt(bet);
		// When the balance is below the stake, for example 7 coins against 10, the bet is refused
		// with a toast before any control is hidden.
		if(amountToBet>CurrencyManager.getCurrency().getCoins()){
			AnimationUtil.makeToast(getApplicationContext(), getResources().getString(R.string.gold_inadequate2)).show();
			return;
		}
		setLayoutsVisibility(View.INVISIBLE);
		//随机色子输赢结果
		int[] result=rollDice();
		//得到色子的点数
        int point=result[result.length-1]+1;  
      //进行本局游戏结果处理和动画播放
		resultVideo=null;
        // point is the last rolled value plus one, 1–6, which is also the face the animation ends
        // on.
        isWinOrLose=false;
        // Small (betType 1, smallButton) wins on 1–3 and big (betType 2, largeButton) wins on 4–6.
        // For example, a last value of 4 gives point 5, a win for big and a loss for small.
        if(
        		(betType==1&&point==1)
        		||(betType==1&&point==2)
        		||(betType==1&&point==3)
        		||(betType==2&&point==4)
        		||(betType==2&&point==5)
        		||(betType==2&&point==6)
        		){
        	//猜中大小
        	resultVideo="shai2.mp4";
        	// A win adds exactly 10 when the stake text is "10" and 5 otherwise.
        	if("10".equals(bet)){
        		resultIconRes=R.drawable.plus_ten;
            	CurrencyManager.getCurrency().setCoins((CurrencyManager.getCurrency().getCoins()+10));
        	}else{
        		resultIconRes=R.drawable.plus_five;
            	CurrencyManager.getCurrency().setCoins((CurrencyManager.getCurrency().getCoins()+5));
        	}
        	
        	isWinOrLose=true;
        }else{
        	//猜错大小
        	resultVideo="shai1.mp4";
        	// A loss is charged only if the balance still covers the stake. isWinOrLose becomes
        	// true only when coins actually moved.
        	if(amountToBet<=CurrencyManager.getCurrency().getCoins()){
            	if("10".equals(bet)){
            		resultIconRes=R.drawable.minus_ten;
                	CurrencyManager.getCurrency().setCoins((CurrencyManager.getCurrency().getCoins()-10));
            	}else{
            		resultIconRes=R.drawable.minus_five;
                	CurrencyManager.getCurrency().setCoins((CurrencyManager.getCurrency().getCoins()-5));
            	}
            	isWinOrLose=true;
            }
        }
        
        
		// Frames start at index 1, so 17 of the 18 faces are shown at 117 ms each. That gives a
		// duration of 17*117=1989 ms, ending on result[17], the face that decided point.
		AnimationDrawable diceAnimation= new AnimationDrawable();
		Drawable currentDice;
		int i = 1;
		int duration=0;
	    for( ;i<result.length;i++){
	    	
	    	currentDice = getResources().getDrawable(diceFaces[result[i]]);
	    	System.out.println(result[i]);
	    	diceAnimation.addFrame(currentDice, 117);
	    	duration+=117;
	    }
	    // Coins are saved before the animation starts, so the outcome is stored even if the
	    // activity closes mid-roll.
	    CurrencyManager.saveState(this);
	    //动画结束后显示结果
	    new Handler().postDelayed(new PlaybackEndRunnable(this), duration);
	    diceAnimation.setOneShot(true);
	    diceImageView.setImageDrawable(diceAnimation);
	    diceAnimation.start();
    }
    
    @SuppressLint("NewApi")
	public void onClick(View v){
    	// Every click is ignored while the video view is busy.
    	if(!videoView.busy){
    		switch (v.getId()) {
			// Tapping the menu area also moves from the opening clip to the loop, as the first bet
			// does.
			case R.id.menu_layout:
				if (videoView.isCurrentVideo("shai-kaichang.mp4")) {
					videoView.play(true,"shai0.mp4",true);
				}
				break;
			}
    		int id=v.getId();
        	switch (id) {
			case R.id.shouyeButton:
				finish();
				break;
			case R.id.backButton:
				finish();
				break;
			case R.id.largeButton:
				playBet(2);
				break;
			case R.id.smallButton:
				playBet(1);
				break;
			case R.id.doubleButton:
				// Toggles the stake: "10" becomes "5" with the shuangbei background, and any other
				// text becomes "10" with shuangbei_high.
				if(winnersLosersTextView.getText().toString().equals("10")){
					winnersLosersTextView.setText("5");
					doubleButton.setBackgroundResource(R.drawable.shuangbei);
				}else{
					winnersLosersTextView.setText("10");
					doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
				}
				break;
			}
			
    	}
    	
	}
    
    

    @Override
	protected void onPause() {
		super.onPause();
		SessionTracker.onPause(this);
		videoView.pause();
		MobclickAgent.onPause(this);
	}

    @Override
	protected void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
		videoView.resume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back is consumed while the video is busy. Other keys return false without
				// reaching the superclass.
				if (videoView.busy) {
					result = true;
				} else
					result = super.onKeyDown(keyCode, event);
				break;
			}
			default:
				break;
		}
		return result;
	}

	/**
	 * Built from this activity, attached to the video view in onCreate and detached in onDestroy.
	 */
	private VideoSurfaceView.PlaybackListener videoListener = new PlaybackCompletionListener(this);
	
	ImageView resultImageView;
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the listener so the application-held video view no longer calls back into this
		// destroyed activity.
		videoView.setPlaybackListener(null);
	}

}
