/*
 * Handles sign-in replies on the recommend screen. Each message's payload is parsed into the
 * activity's status, and the progress dialog is closed. A what of 100 then picks the dialog by
 * status. A what of 4 re-enables the button and toasts the payload.
 */
package com.example.stylishman;

import android.os.Handler;
import android.os.Message;

class RecommendHandler extends Handler {
   RecommendHandler(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      // Parsing runs before the what check, so an error message's payload also passes through the
      // status parser.
      this.activity.parseStatusJson(message.obj.toString());
      this.activity.progressDialog.dismiss();
      if(message.what == 100) {
         switch(this.activity.status) {
            case 1:
               this.activity.dialogTitle = "";
               // Status 1 is the only case that grants coins, and the grant runs before the dialog
               // is shown.
               this.activity.grantDailyCoins();
               this.activity.showSignInDialog();
               return;
            case 2:
               this.activity.dialogTitle = "";
               // Status 2 tells the user to come back tomorrow to sign in for coins.
               this.activity.dialogMessage = "亲,明天再签到领金币吧!";
               this.activity.showSignInDialog();
               return;
            case 3:
               this.activity.dialogTitle = "";
               this.activity.dialogMessage = "";
               this.activity.showSignInDialog();
            default:
         }
      } else if(message.what == 4) {
         this.activity.signInImage.setEnabled(true);
         this.activity.showToast(message.obj.toString());
      }

   }
}
