/*
 * Plays the result animation on the water gun screen and refreshes the gold total from the shared
 * currency manager; it touches views, so it has to run on the UI thread.
 */
package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.util.CurrencyManager;

class UpdateCoinsRunnable implements Runnable {
   UpdateCoinsRunnable(WaterGunActivity activity) {
      this.activity = activity;
   }

   final WaterGunActivity activity;

   @Override
   public void run() {
      AnimationUtil.playAnimation(this.activity, this.activity.resultImage, this.activity.resultDrawable);
      this.activity.totalGoldText.setText(CurrencyManager.getCurrency().getCoins() + "");
   }
}
