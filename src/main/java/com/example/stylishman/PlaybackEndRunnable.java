/*
 * Plays resultVideo on DiceActivity's video view; only when isWinOrLose is set does it animate
 * resultIconRes and refresh the coin total from CurrencyManager.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;

/**
 * 播放结果视频并更新开奖结果的Runnable
 */
class PlaybackEndRunnable implements Runnable {
    final DiceActivity activity;
    
    PlaybackEndRunnable(DiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoView.play(false, activity.resultVideo, true);
        // 如果有输赢
        if (activity.isWinOrLose) {
            AnimationUtil.playAnimation(activity
                    , activity.resultImageView
                    , activity.resultIconRes);
            activity.totalGoldTextView.setText(
                    CurrencyManager.getCurrency().getCoins() + "");
        }
        // The dice layout is hidden on every run, whether or not there was a win or loss.
        activity.diceLayout.setVisibility(View.INVISIBLE);
    }
}
