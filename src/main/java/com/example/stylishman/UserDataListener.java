/*
 * Receives platform user info after authorization. On status 200 with data, it flattens the map
 * into text and hands it to the activity together with the platform it came from. Any other
 * outcome is only logged with its status.
 */
package com.example.stylishman;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Iterator;
import java.util.Map;

class UserDataListener implements SocializeListeners.UMDataListener {
   UserDataListener(User_Information activity, SHARE_MEDIA media) {
      this.activity = activity;
      this.media = media;
   }

   final User_Information activity;
   /**
    * The platform whose info this listener receives, fixed when the listener is created.
    */
   private final SHARE_MEDIA media;

   @Override
   public void onStart() {
   }

   @Override
   public void onComplete(int status, Map<String, Object> data) {
      if(status == 200 && data != null) {
         StringBuilder builder = new StringBuilder();
         Iterator iterator = data.keySet().iterator();

         // One "key=value" line per entry of the platform info.
         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            // Each line ends in CRLF, e.g. an entry uid with value 123 becomes "uid=123\r\n"; the
            // value goes through string concatenation, so a null value appears as null.
            builder.append(key + "=" + data.get(key) + "\r\n");
         }

         Log.d("TestData", builder.toString());
         // The parser gets exactly the text that was logged.
         this.activity.parsePlatformInfo(this.media, builder.toString());
      } else {
         Log.d("TestData", "" + status);
      }

   }
}
