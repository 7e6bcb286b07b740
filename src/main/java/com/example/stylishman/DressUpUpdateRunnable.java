/*
 * Runnable that starts the style named by the task's styleId; styleId must parse as an integer, or
 * Integer.valueOf throws NumberFormatException.
 */
package com.example.stylishman;

/**
 * 换装UI更新
 */
class DressUpUpdateRunnable implements Runnable {

    final DressUpActivity.DownloadTask owner;

    DressUpUpdateRunnable(DressUpActivity.DownloadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.startStyle(Integer.valueOf(owner.styleId));
    }
}
