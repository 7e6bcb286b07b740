/*
 * Chains the main screen's videos: only the end of shouye-kaichang.mp4 triggers anything, starting
 * shouye-kong.mp4. The end of any other clip and any playback error are ignored here.
 */
package com.example.stylishman;

import com.example.stylishman.view.VideoSurfaceView;

class MainVideoListener implements VideoSurfaceView.PlaybackListener {
    final MainActivity activity;

    MainVideoListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoFinished() {
        // The first video ends, play the second video into a loop
        if ("shouye-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "shouye-kong.mp4", true);
        }
    }

    @Override
    public void onVideoError() {
    }
}
