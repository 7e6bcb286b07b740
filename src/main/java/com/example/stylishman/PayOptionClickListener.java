package com.example.stylishman;

import android.view.View;

class PayOptionClickListener implements View.OnClickListener {
    final DanceActivity activity;
    private final String title;
    private final String content;
    private final int amount;
    private final com.example.stylishman.util.IntResultListener progressListener;
    private final String orderId;
    private final boolean autoConfirm;
    private final com.example.stylishman.view.CustomDialog dialog;
    PayOptionClickListener(DanceActivity activity, String title, String content
            , int amount, com.example.stylishman.util.IntResultListener progressListener
            , String orderId, boolean autoConfirm, com.example.stylishman.view.CustomDialog dialog) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.amount = amount;
        this.progressListener = progressListener;
        this.orderId = orderId;
        this.autoConfirm = autoConfirm;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.startDownload(title, content, amount, progressListener, orderId, autoConfirm);
        dialog.dismiss();
    }
}
