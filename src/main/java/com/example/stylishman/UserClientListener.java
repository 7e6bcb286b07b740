/*
 * Callback for a socialize client operation on the user information screen. Only a status other
 * than 200 has an effect, a short toast; a 200 result and the start callback do nothing.
 */
package com.example.stylishman;

import android.widget.Toast;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class UserClientListener implements SocializeListeners.SocializeClientListener {
   UserClientListener(User_Information activity) {
      this.activity = activity;
   }

   final User_Information activity;

   @Override
   public void onStart() {
   }

   @Override
   public void onComplete(int status, SocializeEntity entity) {
      if(status != 200) {
         Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
      }

   }
}
