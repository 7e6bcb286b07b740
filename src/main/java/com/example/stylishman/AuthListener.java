/*
 * Receives the result of a third-party authorization for the user information screen. A result
 * bundle with a non-empty uid makes the activity fetch that platform's info; any other result only
 * shows a short toast. The error, cancel and start callbacks do nothing.
 */
package com.example.stylishman;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AuthListener implements SocializeListeners.UMAuthListener {
   AuthListener(User_Information activity) {
      this.activity = activity;
   }

   final User_Information activity;

   @Override
   public void onError(SocializeException e, SHARE_MEDIA media) {
   }

   @Override
   public void onComplete(Bundle values, SHARE_MEDIA media) {
      // A null bundle or a missing uid counts as failure, so platform info is fetched only for a
      // real uid.
      if(values != null && !TextUtils.isEmpty(values.getString("uid"))) {
         Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
         this.activity.fetchPlatformInfo(media);
      } else {
         Toast.makeText(this.activity, "", Toast.LENGTH_SHORT).show();
      }

   }

   @Override
   public void onCancel(SHARE_MEDIA media) {
   }

   @Override
   public void onStart(SHARE_MEDIA media) {
   }
}
