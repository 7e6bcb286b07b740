package com.example.stylishman;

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

        // Another video is over: back to the idle video and the first step
        else if (activity.videoView.currentVideo != null
                && !"".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "", true);
            activity.loadVideoForStep(0);
        }
    }

    @Override
    public void onVideoError() {
    }
}
