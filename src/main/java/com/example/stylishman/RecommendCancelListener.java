/*
 * Cancel handler for the sign-in dialog: it closes the dialog and turns the sign-in image back on,
 * undoing the disable made when sign-in started.
 */
package com.example.stylishman;

import android.view.View;

class RecommendCancelListener implements View.OnClickListener {
   RecommendCancelListener(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void onClick(View view) {
      this.activity.dialog.dismiss();
      this.activity.signInImage.setEnabled(true);
   }
}
