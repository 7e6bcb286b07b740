/*
 * Starts the level whose id a download thread parsed, by calling playLevel on that thread's
 * activity.
 */
package com.example.stylishman;

/**
 * 按解析出的编号开始关卡的Runnable
 */
class PlayLevelRunnable implements Runnable {
    final DanceActivity.DownloadThread task;
    
    PlayLevelRunnable(DanceActivity.DownloadThread t) {
        task = t;
    }

    @Override
    public void run() {
        // levelId is parsed here; text that is not a decimal int throws NumberFormatException out
        // of run.
        task.activity.playLevel(Integer.valueOf(task.levelId).intValue());
    }
}
