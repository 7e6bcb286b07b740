/*
 * Click handler that closes the recommend activity's current dialog; it relies on the activity's
 * dialog field being set when the click arrives.
 */
package com.example.stylishman;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
   DialogDismissListener(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void onClick(View view) {
      this.activity.dialog.dismiss();
   }
}
