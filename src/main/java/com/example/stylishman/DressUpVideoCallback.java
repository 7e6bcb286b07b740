/*
 * Playback callback for the dress-up video surface. When a video finishes, the current video name
 * and currentStyle decide which buttons to show and whether to restart playback with saveDir. On
 * error it shows a toast and closes the activity. Every finish ends by clearing actionTaken, which
 * lets DressUpTouchListener accept touches again.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.util.AnimationUtil;
import com.example.stylishman.view.VideoSurfaceView;

/**
 * 换装显示视频回调监听
 */
class DressUpVideoCallback implements VideoSurfaceView.PlaybackListener {

    final DressUpActivity activity;

    DressUpVideoCallback(DressUpActivity act) {
        this.activity = act;
    }

    @Override
    public void onVideoFinished() {
        // Each of the three style branches matches either its fixed video name, or currentStyle 1,
        // 2 or 3 with a current video that is not empty. A null name passes the not-empty test.
        if ("fu1+huanzhuang,1995793".equals(activity.videoSurface.currentVideo) || (activity.currentStyle == 1 && !"".equals(activity.videoSurface.currentVideo))) {
            // In catwalk mode only buttonLayout2 is shown; otherwise the main buttons are made
            // visible. Both paths then play with saveDir.
            if (activity.catwalkActive) {
                activity.buttonLayout2.setVisibility(View.VISIBLE);
                activity.videoSurface.play(true, "", true, activity.saveDir);
            } else {
                activity.setButtonsVisibility(View.VISIBLE);
                activity.videoSurface.play(true, "", true, activity.saveDir);
            }
        } else if ("fu2+huanzhuang,2926349".equals(activity.videoSurface.currentVideo) || (activity.currentStyle == 2 && !"".equals(activity.videoSurface.currentVideo))) {
            if (activity.catwalkActive) {
                activity.buttonLayout2.setVisibility(View.VISIBLE);
                activity.videoSurface.play(true, "", true, activity.saveDir);
            } else {
                activity.setButtonsVisibility(View.VISIBLE);
                activity.videoSurface.play(true, "", true, activity.saveDir);
            }
        } else if ("fu3+huanzhuang,2678841".equals(activity.videoSurface.currentVideo) || (activity.currentStyle == 3 && !"".equals(activity.videoSurface.currentVideo))) {
            if (activity.catwalkActive) {
                activity.buttonLayout2.setVisibility(View.VISIBLE);
                activity.videoSurface.play(true, "", true, activity.saveDir);
            } else {
                activity.setButtonsVisibility(View.VISIBLE);
                activity.videoSurface.play(true, "", true, activity.saveDir);
            }
        } else if ("fu-kaichang.mp4".equals(activity.videoSurface.currentVideo)) {
            activity.videoSurface.play(true, "", true);
        }
        // Cleared on every finish, even when no branch matched.
        activity.actionTaken = false;
    }

    @Override
    public void onVideoError() {
        AnimationUtil.makeToast(
                activity.getApplicationContext(), 
                activity.getResources().getString(R.string.video_abnormal)
            ).show();
        // The screen is closed after any playback error, with no retry.
        activity.finish();
    }
}
