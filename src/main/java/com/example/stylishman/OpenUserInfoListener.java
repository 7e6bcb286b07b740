/*
 * Click handler on the recommend screen that opens the user information activity; the recommend
 * activity is not finished, so it stays on the back stack.
 */
package com.example.stylishman;

import android.content.Intent;
import android.view.View;

class OpenUserInfoListener implements View.OnClickListener {
   OpenUserInfoListener(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.activity, User_Information.class);
      this.activity.startActivity(intent);
   }
}
