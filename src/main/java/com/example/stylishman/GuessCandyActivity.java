/*
 * Runs a full-screen three-way guessing game played on the application-wide video surface.
 * onCreate starts the opening clip and shows the coin balance. onClick turns each of three game
 * buttons into a number from 1 to 3 and passes it to placeBet. placeBet checks the stake text
 * against the balance, draws a random number, and adds or takes 5 or 10 coins. It then saves the
 * balance, schedules a delayed GuessCandyUpdateRunnable and plays the clip for the drawn number.
 * While videoView.busy is set, clicks and the back key are ignored, so a new bet cannot start
 * during a clip.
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

import com.tracking.SessionTracker;
import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.MyButton;
import com.example.stylishman.view.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class GuessCandyActivity extends BaseActivity{
    
    private LinearLayout gameLayout;
    private LinearLayout buttonLayout;
    private MyButton backButton;
    ImageView gameImageView;
    MyButton doubleButton;
    TextView winnersLosersTextView;
    TextView totalGoldTextView;
    private MyApp app;
    
    /**
     * Created once per activity; onCreate attaches it to the shared surface and onDestroy detaches
     * it again.
     */
    private VideoSurfaceView.PlaybackListener videoListener = new GuessCandyVideoCallback(this);
    
    /**
     * Comes from MyApp rather than from this layout, so other activities use the same surface and
     * its busy flag.
     */
    VideoSurfaceView videoView;
    /**
     * Drawable id of the last win or loss graphic; it stays 0 until the first bet that reaches a
     * result.
     */
    int resultImageRes;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, or Android throws, so these two
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        setContentView(R.layout.guess_candy_activity);
        app = (MyApp) getApplicationContext();
        videoView = app.getVideoSurface();
        // The menu_layout case in onClick checks for this exact clip name before it moves on to
        // the next clip.
        videoView.play(false, "cai-kaichang.mp4", true);
        videoView.setPlaybackListener(videoListener);
        
        doubleButton =  (MyButton)findViewById(R.id.doubleButton);
        totalGoldTextView = (TextView)findViewById(R.id.totalGoldtTextView);
        winnersLosersTextView = (TextView)findViewById(R.id.winnersLosersTextView);
        gameLayout = (LinearLayout)findViewById(R.id.gameLayout);
        buttonLayout = (LinearLayout)findViewById(R.id.buttonLayout);
        backButton = (MyButton)findViewById(R.id.backButton);
        gameImageView = (ImageView)findViewById(R.id.imageView);
        // The balance is shown as plain text by concatenating the int with an empty string.
        totalGoldTextView.setText(CurrencyManager.getCurrency().getCoins() + "");

    }
    
    /**
     * Shows or hides the game area, the button row and the back button together; placeBet uses
     * INVISIBLE, which keeps their layout space.
     */
    final void setControlsVisibility(int visibility)
    {
        gameLayout.setVisibility(visibility);
        buttonLayout.setVisibility(visibility);
        backButton.setVisibility(visibility);
    }
    
    /**
     * betTo is 1 to 3, as mapped in onClick. The stake is read from the text field that
     * doubleButton toggles; Integer.parseInt throws NumberFormatException if that text is not a
     * whole number.
     */
    private void placeBet(int betTo)
    {
        String bet = winnersLosersTextView.getText().toString();
        int amountToBet = Integer.parseInt(bet);
        // Too few coins, for example a stake of 10 with 7 coins: a toast is shown and nothing else
        // changes, so the controls stay visible and no clip plays.
        if (amountToBet > CurrencyManager.getCurrency().getCoins())
        {
            AnimationUtil.makeToast(getApplicationContext(), getResources().getString(R.string.gold_inadequate2)).show();
            return;
        }
        setControlsVisibility(View.INVISIBLE);
        Random r = new Random();
        // nextInt(3) yields 0 to 2; the modulo leaves that unchanged and the +1 gives 1 to 3
        // (drawing 2 gives ourNum 3), which matches the switch cases and betTo.
        int ourPick = r.nextInt(3);
        int ourNum = (ourPick % 3) + 1;
        
        boolean shouldUpdate = false;
        String videoName = null;
        switch (ourNum)
        {
            case 1:
                videoName = "cai-hong1.mp4";
                break;
            case 2:
                videoName = "cai-huang1.mp4";
                break;
            case 3:
                videoName = "cai-lv1.mp4";
                break;
        }
        // On a match the payout depends on the stake text: exactly "10" adds 10 and any other text
        // adds 5. For example, 20 coins with stake "10" on a match becomes 30.
        if (ourNum == betTo)
        {
            if ("10".equals(bet))
            {
                resultImageRes = R.drawable.plus_ten;
                CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins() + 10);
            }
            else
            {
                resultImageRes = R.drawable.plus_five;
                CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins() + 5);
            }
            shouldUpdate = true;
        }
        else if (ourNum != betTo && amountToBet <= CurrencyManager.getCurrency().getCoins())
        {
            if ("10".equals(bet))
            {
                resultImageRes = R.drawable.minus_ten;
                CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins() - 10);
            }
            else
            {
                resultImageRes = R.drawable.minus_five;
                CurrencyManager.getCurrency().setCoins(CurrencyManager.getCurrency().getCoins() - 5);
            }
            shouldUpdate = true;
        }
        // Both result branches set the flag. The balance is saved before the runnable is posted to
        // the main thread 3000 ms later.
        if (shouldUpdate)
        {
            CurrencyManager.saveState(GuessCandyActivity.this);
            Handler handler = new Handler ();
            handler.postDelayed(new GuessCandyUpdateRunnable(this), 3000);
        }
        videoView.play(false, videoName, true);
        return;
    }
  
    @SuppressLint("NewApi")
    public void onClick(View v) {
        if (videoView.busy)
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.yelloButton:
                    placeBet(2);
                break;
            case R.id.redButton:
                    placeBet(1);
                break;
            case R.id.greenButton:
                    placeBet(3);
                break;
            // Only acts while the opening clip is the current one; at any other time the click
            // does nothing.
            case R.id.menu_layout:
                if (videoView.isCurrentVideo("cai-kaichang.mp4"))
                {
                    videoView.play(true, "cai0.mp4", true);
                }
                break;
            case R.id.shouyeButton:
                this.finish();
                break;
            case R.id.backButton:
                this.finish();
                break;
            case R.id.doubleButton:
                // The stake toggles between "10" and "5"; any text other than "10" becomes "10",
                // and the button background follows it.
                if (winnersLosersTextView.getText().toString().equals("10"))
                {
                    winnersLosersTextView.setText("5");
                    doubleButton.setBackgroundResource(R.drawable.shuangbei);
                }
                else
                {
                    winnersLosersTextView.setText("10");
                    doubleButton.setBackgroundResource(R.drawable.shuangbei_high);
                }
                break;
            default:
                break;
        }
        
    }
    
    @Override 
    protected void onPause() {
        super.onPause(); 
        SessionTracker.endSession(this);
        videoView.pause();
        MobclickAgent.onPause(this);
    } 
    
    @Override 
    protected void onResume() { 
        super.onResume(); 
        SessionTracker.startSession(this);
        videoView.resume();
        MobclickAgent.onResume(this); 
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean rval;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (videoView.busy)
                {
                    rval = true;
                }
                else
                {
                    rval = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                rval = false;
                break;
        }
        return rval;
    }
    
    @Override
    protected void onDestroy() {
        // Clears the listener on the shared surface so that it no longer calls back into this
        // destroyed activity.
        super.onDestroy();
        videoView.setPlaybackListener(null);
    }
}
