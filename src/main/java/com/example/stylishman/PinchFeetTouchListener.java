/*
 * Routes touches on the pinch-feet screen by the video view's current clip: one clip state passes
 * the event to the activity's touch handling, and another restarts playback.
 */
package com.example.stylishman;

import android.view.MotionEvent;
import android.view.View;

class PinchFeetTouchListener implements View.OnTouchListener {
   PinchFeetTouchListener(PinchFeetActivity activity) {
      this.activity = activity;
   }

   final PinchFeetActivity activity;

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      if("".equals(this.activity.videoView.currentVideo)) {
         this.activity.handleTouch(event);
      } else if(this.activity.videoView.isCurrentVideo("")) {
         this.activity.videoView.play(true, "", true);
      }

      // Returns true in every case, so the view consumes all touch events, including those that
      // match neither branch.
      return true;
   }
}
