/*
 * Runs when the user confirms logout: it closes the confirmation dialog, shows a cancelable
 * progress dialog stored on the activity, and then either logs out at once or removes the
 * authorization of every platform that is currently authenticated.
 */
package com.example.stylishman;

import android.app.ProgressDialog;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class LogoutConfirmListener implements View.OnClickListener {
   LogoutConfirmListener(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void onClick(View view) {
      this.activity.dialog.dismiss();
      this.activity.progressDialog = ProgressDialog.show(this.activity, "", "", false, true);
      // With no platform authorized there is nothing to remove, so logout runs here directly.
      if(!this.activity.isAuthenticated(SHARE_MEDIA.QZONE) && !this.activity.isAuthenticated(SHARE_MEDIA.RENREN) && !this.activity.isAuthenticated(SHARE_MEDIA.TENCENT) && !this.activity.isAuthenticated(SHARE_MEDIA.SINA)) {
         this.activity.logout();
      } else {
         // Four separate ifs rather than else-ifs, so one tap removes every authorized platform,
         // and each is checked again so only authorized ones are removed.
         if(this.activity.isAuthenticated(SHARE_MEDIA.QZONE)) {
            this.activity.removeOauth(SHARE_MEDIA.QZONE);
         }

         if(this.activity.isAuthenticated(SHARE_MEDIA.RENREN)) {
            this.activity.removeOauth(SHARE_MEDIA.RENREN);
         }

         if(this.activity.isAuthenticated(SHARE_MEDIA.TENCENT)) {
            this.activity.removeOauth(SHARE_MEDIA.TENCENT);
         }

         if(this.activity.isAuthenticated(SHARE_MEDIA.SINA)) {
            this.activity.removeOauth(SHARE_MEDIA.SINA);
         }
      }

   }
}
