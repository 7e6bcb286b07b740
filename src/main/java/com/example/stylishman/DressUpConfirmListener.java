/*
 * Click handler for a confirmation dialog button. It reopens the dress-up purchase dialog for the
 * captured slot, file, category, goods id, result listener and style id with the final flag set to
 * true, then dismisses its own dialog.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.util.IntResultListener;
import com.example.stylishman.view.CustomDialog;

/**
 * 换装购买确认监听
 */
class DressUpConfirmListener implements View.OnClickListener {

    final DressUpActivity activity;
    private final int slot;
    private final String fileName;
    private final String category;
    private final int goodsId;
    private final IntResultListener resultListener;
    private final String styleId;
    private final CustomDialog dialog;

    DressUpConfirmListener(DressUpActivity act, int slot, String fileName, String category, int goodsId, IntResultListener resultListener, String styleId, CustomDialog d) {
        this.activity = act;
        this.slot = slot;
        this.fileName = fileName;
        this.category = category;
        this.goodsId = goodsId;
        this.resultListener = resultListener;
        this.styleId = styleId;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Passing true is the only difference from DressUpAltConfirmListener, which passes false
        // with the same arguments.
        activity.showPurchaseDialog(slot, fileName, category, goodsId, resultListener, styleId, true);
        dialog.dismiss();
    }
}
