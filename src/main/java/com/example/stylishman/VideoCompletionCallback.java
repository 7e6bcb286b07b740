/*
 * Reacts to the end of a water gun clip. When a clip other than qiang0.mp4 finishes, fewer than
 * three wins replays that clip and shows the round controls again. Three or more wins play the
 * closing clip instead and reset the win count to zero.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.VideoSurfaceView;

class VideoCompletionCallback implements VideoSurfaceView.PlaybackListener {
   VideoCompletionCallback(WaterGunActivity activity) {
      this.activity = activity;
   }

   final WaterGunActivity activity;

   @Override
   public void onVideoFinished() {
      // The end of qiang0.mp4 itself, or a null clip, is ignored.
      if(this.activity.videoView.currentVideo != null && !"qiang0.mp4".equals(this.activity.videoView.currentVideo)) {
         if(this.activity.winCount < 3) {
            this.activity.videoView.play(true, "qiang0.mp4", true);
         }

         // After three wins the closing clip plays and the counter starts over.
         if(this.activity.winCount >= 3) {
            this.activity.videoView.play(false, "qiang-jieshu.mp4", true);
            this.activity.winCount = 0;
         } else {
            this.activity.setControlsVisibility(View.VISIBLE);
            // With fewer than three wins, the counter text goes back to 5 and the double button
            // gets its shuangbei background again for the next round.
            this.activity.winnersLosersText.setText("5");
            this.activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
         }
      }

   }

   @Override
   public void onVideoError() {
   }
}
