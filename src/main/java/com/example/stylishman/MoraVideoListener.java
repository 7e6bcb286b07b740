package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.VideoSurfaceView;

class MoraVideoListener implements VideoSurfaceView.PlaybackListener {
    final MoraActivity activity;

    MoraVideoListener(final MoraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoFinished() {
        // Intro video is over, loop the idle video
        if ("jian-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "jian0.mp4", true);
        }

        // Another video is over: back to the idle video and reset the round
        else if (activity.videoView.currentVideo != null
                && !"jian0.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "jian0.mp4", true);
            // Show the controls
            activity.setControlsVisibility(View.VISIBLE);
            activity.winnersLosersText.setText("5");
            activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
        }

    }

    @Override
    public void onVideoError() {
    }
}
