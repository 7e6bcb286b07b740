/*
 * Runnable that shows a toast when a task's item could not be acquired: the task's errorMessage
 * when set, else the not_acquired_game string.
 */
package com.example.stylishman;

import com.example.stylishman.util.AnimationUtil;

/**
 * 换装获取失败提示
 */
class DressUpNotAcquiredRunnable implements Runnable {

    final DressUpActivity.DownloadTask owner;

    DressUpNotAcquiredRunnable(DressUpActivity.DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only a null message falls back to the resource text; any non-null message is shown, even
        // an empty one.
        if (owner.errorMessage != null) {
            AnimationUtil.makeToast(
                    owner.activity.getApplicationContext(), 
                    owner.errorMessage
                ).show();
        } else {
            AnimationUtil.makeToast(
                    owner.activity.getApplicationContext(), 
                    owner.activity.getResources().getString(R.string.not_acquired_game)
                ).show();
        }
    }
}
