/*
 * When a dance clip finishes, re-kaichang.mp4 goes straight on to the next playback. A non-null
 * clip that passes a second name check does the same and also shows the controls again.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.VideoSurfaceView;

class VideoLoopCallback implements VideoSurfaceView.PlaybackListener {
   VideoLoopCallback(DanceActivity activity) {
      this.activity = activity;
   }

   final DanceActivity activity;

   @Override
   public void onVideoFinished() {
      // The opening clip is checked first, so its end does not bring the controls back.
      if("re-kaichang.mp4".equals(this.activity.videoView.currentVideo)) {
         this.activity.videoView.play(true, "", true);
      } else if(this.activity.videoView.currentVideo != null && !"".equals(this.activity.videoView.currentVideo)) {
         this.activity.videoView.play(true, "", true);
         this.activity.setControlsVisibility(View.VISIBLE);
      }

   }

   @Override
   public void onVideoError() {
   }
}
