/*
 * Click handler that closes the user information activity by finishing it.
 */
package com.example.stylishman;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
   FinishClickListener(User_Information activity) {
      this.activity = activity;
   }

   final User_Information activity;

   @Override
   public void onClick(View view) {
      this.activity.finish();
   }
}
