/*
 * Click handler that carries a video's music id, file names, directory, video id and progress
 * listener into DanceActivity.showPurchaseDialog with true as its final flag. It then dismisses
 * the CustomDialog it was built with.
 */
package com.example.stylishman;

import android.view.View;

class PayConfirmListener implements View.OnClickListener {
    final DanceActivity activity;
    private final int musicId;
    private final String videoFileName;
    private final String dirName;
    private final int videoId;
    private final com.example.stylishman.util.IntResultListener progressListener;
    private final String fileName;
    private final com.example.stylishman.view.CustomDialog dialog;
    PayConfirmListener(DanceActivity activity, int musicId, String videoFileName, String dirName
            , int videoId, com.example.stylishman.util.IntResultListener progressListener, String fileName
            , com.example.stylishman.view.CustomDialog dialog) {
        this.activity = activity;
        this.musicId = musicId;
        this.videoFileName = videoFileName;
        this.dirName = dirName;
        this.videoId = videoId;
        this.progressListener = progressListener;
        this.fileName = fileName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Apart from passing true instead of false, this matches PayCancelListener's call argument
        // for argument.
        activity.showPurchaseDialog(musicId
                , videoFileName, dirName, videoId
                , progressListener, fileName, true);
        // The dialog is closed only after showPurchaseDialog returns.
        dialog.dismiss();
    }
}
