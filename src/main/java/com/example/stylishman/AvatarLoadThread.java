/*
 * Background thread that downloads the recommend screen's avatar from the activity's heading URL,
 * decodes it into a bitmap and has the UI thread show it.
 */
package com.example.stylishman;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class AvatarLoadThread extends Thread {
   AvatarLoadThread(RecommendActivity activity) {
      this.activity = activity;
   }

   final RecommendActivity activity;

   @Override
   public void run() {
      try (InputStream stream = (new URL(this.activity.heading)).openStream()) {
         this.activity.avatar = BitmapFactory.decodeStream(stream);
         // Views may only be touched on the UI thread, so the image is set through runOnUiThread.
         this.activity.runOnUiThread(() -> this.activity.avatarView.setImageBitmap(this.activity.avatar));
      } catch (Exception e) {
         // A failed connection or read is only printed, and the view is left as it was.
         e.printStackTrace();
      }

   }
}
