/*
 * Forwards integer progress results to the dance activity's download dialog and ignores them when
 * the dialog is absent or no longer showing, so late updates after dismissal have no effect.
 */
package com.example.stylishman;

import com.example.stylishman.util.IntResultListener;

class DownloadProgressListener implements IntResultListener {
   DownloadProgressListener(DanceActivity activity) {
      this.activity = activity;
   }

   final DanceActivity activity;

   @Override
   public void onResult(int progress) {
      if(this.activity.downloadDialog != null && this.activity.downloadDialog.isShowing()) {
         this.activity.downloadDialog.setProgress(progress);
      }

   }
}
