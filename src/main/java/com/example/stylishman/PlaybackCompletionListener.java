/*
 * Reacts to playback events from DiceActivity's VideoSurfaceView by choosing the next clip from
 * the name of the one that just ended. Video errors are ignored.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.VideoSurfaceView;

class PlaybackCompletionListener implements VideoSurfaceView.PlaybackListener {
    final DiceActivity activity;
    PlaybackCompletionListener(DiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoError() {
        
    }

    @Override
    public void onVideoFinished() {
        // After the opening clip, the looping idle clip shai0.mp4 starts with no other UI change.
        if ("shai-kaichang.mp4".equals(activity.videoView.currentVideo)) {
            activity.videoView.play(true, "shai0.mp4", true);
        } else if (activity.videoView.currentVideo != null 
                && !"shai0.mp4".equals(activity.videoView.currentVideo)) {
            // Any other finished clip, apart from shai0.mp4 itself or a null name, returns to
            // shai0.mp4. It also shows the layouts and dice panel, sets the count text to 5 and
            // resets the double button.
            activity.videoView.play(true, "shai0.mp4", true);
            activity.setLayoutsVisibility(View.VISIBLE);
            activity.winnersLosersTextView.setText("5");
            // 更改双倍按钮背景
            activity.doubleButton.setBackgroundResource(R.drawable.shuangbei);
            activity.diceLayout.setVisibility(View.VISIBLE);
        }
    }
}
