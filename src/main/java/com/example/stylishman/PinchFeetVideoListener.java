package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.VideoSurfaceView;

class PinchFeetVideoListener implements VideoSurfaceView.PlaybackListener {
    final PinchFeetActivity activity;

    PinchFeetVideoListener(final PinchFeetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoFinished() {
        // Intro video is over, loop the idle video
        if ("".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "", true);
        }

        // Another video is over: back to the idle video and show the buttons again
        else if (activity.videoView.currentVideo != null
                && !"".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "", true);
            activity.setGameLayoutVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoError() {
    }
}
