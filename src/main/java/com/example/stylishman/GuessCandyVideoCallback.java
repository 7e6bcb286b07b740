/*
 * Playback callback for the candy-guessing screen. After the opening video it restarts playback
 * with an empty name. After any other non-empty video it does the same, shows the controls, resets
 * winnersLosersTextView to 5 and restores the double button's image.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.VideoSurfaceView;

/**
 * 猜糖果播放视频回调监听
 */
class GuessCandyVideoCallback implements VideoSurfaceView.PlaybackListener {

    final GuessCandyActivity activity;

    GuessCandyVideoCallback(GuessCandyActivity act) {
        this.activity = act;
    }

    @Override
    public void onVideoFinished() {
        if ("cai-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "", true);
        } else if (activity.videoView.currentVideo != null && !"".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "", true);
            activity.setControlsVisibility(View.VISIBLE);
            activity.winnersLosersTextView.setText("5");
            activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
        }
    }

    @Override
    public void onVideoError() {
        // ignore
    }
}
