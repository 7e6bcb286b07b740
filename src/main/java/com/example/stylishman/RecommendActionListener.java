/*
 * Sign-in button handler. In one account state it disables the button, shows a cancelable progress
 * dialog and starts sign-in. In every other state it sets the dialog text and shows the sign-in
 * dialog.
 */
package com.example.stylishman;

import android.app.ProgressDialog;
import android.view.View;

class RecommendActionListener implements View.OnClickListener {
   RecommendActionListener(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void onClick(View view) {
      if(this.activity.state.equals("")) {
         // The button stays disabled until the result handler or the cancel listener turns it back
         // on, which blocks duplicate requests.
         this.activity.signInImage.setEnabled(false);
         this.activity.progressDialog = ProgressDialog.show(this.activity, "", "", false, true);
         this.activity.signIn();
      } else {
         this.activity.dialogTitle = "";
         this.activity.dialogMessage = "";
         this.activity.showSignInDialog();
      }

   }
}
