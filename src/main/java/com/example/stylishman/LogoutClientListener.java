/*
 * Receives the outcome of removing one platform authorization during logout. A 200 status finishes
 * the logout only while enabled is true; any other status closes the progress dialog opened by the
 * confirm listener and shows a toast.
 */
package com.example.stylishman;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LogoutClientListener implements SocializeListeners.SocializeClientListener {
   LogoutClientListener(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void onStart() {
   }

   @Override
   public void onComplete(int status, SocializeEntity entity) {
      if(status == 200) {
         if(this.activity.enabled) {
            // The flag is cleared before logout() so that a further 200 callback skips the logout
            // while the flag stays false.
            this.activity.enabled = false;
            this.activity.logout();
         }
      } else {
         this.activity.progressDialog.dismiss();
         Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
      }

   }
}
