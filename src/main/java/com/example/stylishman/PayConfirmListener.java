package com.example.stylishman;

import android.view.View;

class PayConfirmListener implements View.OnClickListener {
    final DanceActivity activity;
    private final int requestCode;
    private final String title;
    private final String content;
    private final int amount;
    private final com.example.stylishman.util.IntResultListener progressListener;
    private final String orderId;
    private final com.example.stylishman.view.CustomDialog dialog;
    PayConfirmListener(DanceActivity activity, int requestCode, String title, String content
            , int amount, com.example.stylishman.util.IntResultListener progressListener, String orderId
            , com.example.stylishman.view.CustomDialog dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.title = title;
        this.content = content;
        this.amount = amount;
        this.progressListener = progressListener;
        this.orderId = orderId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.showPurchaseDialog(requestCode
                , title, content, amount
                , progressListener, orderId, true);
        dialog.dismiss();
    }
}
