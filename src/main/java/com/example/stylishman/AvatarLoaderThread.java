/*
 * Background thread that downloads the avatar for the user information activity from its heading
 * URL, stores the decoded bitmap on the activity and shows it in the image view given at
 * construction.
 */
package com.example.stylishman;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class AvatarLoaderThread extends Thread {
   AvatarLoaderThread(User_Information activity, ImageView imageView) {
      this.activity = activity;
      this.imageView = imageView;
   }

   final User_Information activity;
   private final ImageView imageView;

   @Override
   public void run() {
      try (InputStream stream = (new URL(this.activity.heading)).openStream()) {
         this.activity.avatarBitmap = BitmapFactory.decodeStream(stream);
         // The decode runs off the main thread while setImageBitmap must run on it; the lambda
         // reads the stored bitmap, which is null if decoding failed.
         this.activity.runOnUiThread(() -> this.imageView.setImageBitmap(this.activity.avatarBitmap));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
