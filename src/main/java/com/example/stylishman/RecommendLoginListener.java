/*
 * Handles the login control by account state: states 0 and 2 open the login screen and finish this
 * one, state 1 asks for confirmation in a dialog, and any other state does nothing.
 */
package com.example.stylishman;

import android.content.Intent;
import android.view.View;

class RecommendLoginListener implements View.OnClickListener {
   RecommendLoginListener(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void onClick(View view) {
      if(!this.activity.state.equals("2") && !this.activity.state.equals("0")) {
         if(this.activity.state.equals("1")) {
            this.activity.showBackConfirmDialog();
         }

      } else {
         Intent intent = new Intent(this.activity, LoginMainActivity.class);
         this.activity.startActivity(intent);
         this.activity.finish();
      }
   }
}
