/*
 * Shows the latest round's result image with the scale-and-fade animation and rewrites the coin
 * label from the shared currency state; since it touches views, it must run on the UI thread.
 */
package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;

class MoraUpdateRunnable implements Runnable {
    final MoraActivity activity;

    MoraUpdateRunnable(final MoraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Show the result image
        AnimationUtil.playAnimation(activity, activity.imageView, activity.resultImageRes);

        // Refresh the coin count
        activity.totalGoldText.setText(CurrencyManager.getCurrency().getCoins() + "");
    }
}
