/*
 * Toasts the DownloadThread's errorMessage when it has one, and otherwise the not_acquired_game
 * text, using the application context.
 */
package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;

/**
 * 向用户显示未获得游戏的提示信息的Runnable
 */
class NotAcquiredToastRunnable implements Runnable {
    final DanceActivity.DownloadThread task;
    
    NotAcquiredToastRunnable(DanceActivity.DownloadThread t) {
        task = t;
    }

    @Override
    public void run() {
        // Only a null errorMessage selects the resource text instead.
        if (task.errorMessage != null) {
            AnimationUtil.makeToast(task.activity.getApplicationContext(), 
                    task.errorMessage).show();
        }  else {
            AnimationUtil.makeToast(task.activity.getApplicationContext(), 
                    task.activity.getResources().getString(R.string.not_acquired_game)).show();
        }
    }
}
