/*
 * Click handler that starts the download or purchase of one dress-up item with the values captured
 * at construction, including the confirmed flag, then dismisses its dialog.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.util.IntResultListener;
import com.example.stylishman.view.CustomDialog;

/**
 * 换装购买点击监听
 */
class DressUpPurchaseListener implements View.OnClickListener {

    final DressUpActivity activity;
    private final String fileName;
    private final String category;
    private final int goodsId;
    private final IntResultListener resultListener;
    private final String styleId;
    private final boolean confirmed;
    private final CustomDialog dialog;

    DressUpPurchaseListener(DressUpActivity act, String fileName, String category, int goodsId, IntResultListener resultListener, String styleId, boolean conf, CustomDialog d) {
        this.activity = act;
        this.fileName = fileName;
        this.category = category;
        this.goodsId = goodsId;
        this.resultListener = resultListener;
        this.styleId = styleId;
        this.confirmed = conf;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Unlike the confirm listeners, this calls startDownload directly rather than opening
        // another purchase dialog.
        activity.startDownload(fileName, category, goodsId, resultListener, styleId, confirmed);
        dialog.dismiss();
    }
}
