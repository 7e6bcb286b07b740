/*
 * Leaves the welcome screen for the view activity and finishes the welcome activity, so going back
 * does not return to it.
 */
package com.example.stylishman;

import android.content.Intent;

class StartMainRunnable implements Runnable {
   StartMainRunnable(WelcomeActivity activity) {
      this.activity = activity;
   }

   final WelcomeActivity activity;

   @Override
   public void run() {
      Intent intent = new Intent(this.activity, ViewActivity.class);
      this.activity.startActivity(intent);
      this.activity.finish();
   }
}
