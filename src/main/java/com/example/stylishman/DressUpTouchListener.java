package com.example.stylishman;

import android.view.MotionEvent;
import android.view.View;

/**
 * 换装屏幕触摸监听
 */
class DressUpTouchListener implements View.OnTouchListener {

    final DressUpActivity activity;

    DressUpTouchListener(DressUpActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.stage > 0 && activity.stage < 5 && !activity.animating) {
            if (activity.goldMode) {
                activity.handleGoldTouch(event);
            } else {
                activity.handleTouch(event);
            }
        } else if (activity.videoView.isPlaying("fu-kaichang.mp4")) {
            activity.videoView.playVideo(true, "", true);
        }
        return true;
    }

}
