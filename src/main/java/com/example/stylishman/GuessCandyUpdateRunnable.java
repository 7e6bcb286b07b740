/*
 * Runnable that plays the result animation on gameImageView using the activity's resultImageRes,
 * then shows the current coin balance in the gold label.
 */
package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;

/**
 * UI更新
 */
class GuessCandyUpdateRunnable implements Runnable {

    final GuessCandyActivity activity;

    GuessCandyUpdateRunnable(GuessCandyActivity act) {
        this.activity = act;
    }

    @Override
    public void run() {
        AnimationUtil.playAnimation(activity, activity.gameImageView, activity.resultImageRes);
        activity.totalGoldTextView.setText(CurrencyManager.getCurrency().getCoins() + "");
    }
}
