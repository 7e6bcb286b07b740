package com.example.stylishman;

import android.view.View;

import com.example.stylishman.util.IntResultListener;
import com.example.stylishman.view.CustomDialog;

/**
 * 换装备选购买确认监听
 */
class DressUpAltConfirmListener implements View.OnClickListener {

    final DressUpActivity activity;
    private final int index;
    private final String name;
    private final String description;
    private final int amount;
    private final IntResultListener item;
    private final String productId;
    private final CustomDialog dialog;

    DressUpAltConfirmListener(DressUpActivity act, int i, String n, String desc, int a, IntResultListener itm, String pid, CustomDialog d) {
        this.activity = act;
        this.index = i;
        this.name = n;
        this.description = desc;
        this.amount = a;
        this.item = itm;
        this.productId = pid;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        activity.showPurchaseDialog(index, name, description, amount, item, productId, false);
        dialog.dismiss();
    }
}
