package com.example.stylishman;

import android.view.View;

import com.example.stylishman.util.IntResultListener;
import com.example.stylishman.view.CustomDialog;

/**
 * 换装购买点击监听
 */
class DressUpPurchaseListener implements View.OnClickListener {

    final DressUpActivity activity;
    private final String title;
    private final String message;
    private final int amount;
    private final IntResultListener item;
    private final String productId;
    private final boolean confirmed;
    private final CustomDialog dialog;

    DressUpPurchaseListener(DressUpActivity act, String t, String msg, int a, IntResultListener itm, String pid, boolean conf, CustomDialog d) {
        this.activity = act;
        this.title = t;
        this.message = msg;
        this.amount = a;
        this.item = itm;
        this.productId = pid;
        this.confirmed = conf;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.startDownload(title, message, amount, item, productId, confirmed);
        dialog.dismiss();
    }
}
