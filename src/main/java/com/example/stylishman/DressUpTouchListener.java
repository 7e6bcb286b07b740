/*
 * Touch handler for the dress-up screen. It routes touches to the activity while a style from 1 to
 * 4 is active and no action is running; otherwise it restarts playback if the opening video is
 * current.
 */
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
        // For currentStyle 1 to 4 with actionTaken false, catwalkActive selects
        // handleSecondaryTouch and otherwise handleTouch.
        if (activity.currentStyle > 0 && activity.currentStyle < 5 && !activity.actionTaken) {
            if (activity.catwalkActive) {
                activity.handleSecondaryTouch(event);
            } else {
                activity.handleTouch(event);
            }
        } else if (activity.videoSurface.isCurrentVideo("fu-kaichang.mp4")) {
            activity.videoSurface.play(true, "", true);
        }
        // Returning true consumes every touch, including ones that trigger nothing.
        return true;
    }

}
