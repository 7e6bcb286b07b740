/*
 * Click handler for one payment choice. It forwards the stored video file name, directory, video
 * id, progress listener, file name and autoConfirm flag to DanceActivity.startDownload, then
 * dismisses its CustomDialog.
 */
package com.example.stylishman;

import android.view.View;

class PayOptionClickListener implements View.OnClickListener {
    final DanceActivity activity;
    private final String videoFileName;
    private final String dirName;
    private final int videoId;
    private final com.example.stylishman.util.IntResultListener progressListener;
    private final String fileName;
    private final boolean autoConfirm;
    private final com.example.stylishman.view.CustomDialog dialog;
    PayOptionClickListener(DanceActivity activity, String videoFileName, String dirName
            , int videoId, com.example.stylishman.util.IntResultListener progressListener
            , String fileName, boolean autoConfirm, com.example.stylishman.view.CustomDialog dialog) {
        this.activity = activity;
        this.videoFileName = videoFileName;
        this.dirName = dirName;
        this.videoId = videoId;
        this.progressListener = progressListener;
        this.fileName = fileName;
        this.autoConfirm = autoConfirm;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the confirm and cancel handlers, no music id is kept here. autoConfirm is passed
        // through exactly as the constructor received it.
        activity.startDownload(videoFileName, dirName, videoId, progressListener, fileName, autoConfirm);
        // The dialog is dismissed only after startDownload has been called.
        dialog.dismiss();
    }
}
