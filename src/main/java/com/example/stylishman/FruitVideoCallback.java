/*
 * Playback callback for the fruit screen. After any video other than shui0.mp4 finishes, it
 * returns to shui0.mp4 and shows the layouts again; errors are ignored.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.VideoSurfaceView;

/**
 * 视频回调监听
 */
class FruitVideoCallback implements VideoSurfaceView.PlaybackListener {
    final FruitActivity activity;

    FruitVideoCallback(FruitActivity act) {
        this.activity = act;
    }

    @Override
    public void onVideoFinished() {
        if (activity.videoView.currentVideo != null) {
            // When shui0.mp4 itself finishes nothing happens here, and a null current video is
            // skipped.
            if (!"shui0.mp4".equals(activity.videoView.currentVideo)) {
                activity.videoView.play(true, "shui0.mp4", true);
                activity.setLayoutsVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVideoError() {
        // ignore
    }
}
