/*
 * Click handler that dismisses the dialog it was given; onClick never reads the stored activity.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.CustomDialog;

/**
 * 关闭对话框监听
 */
class FruitDismissListener implements View.OnClickListener {

    final FruitActivity activity;
    private final CustomDialog dialog;

    FruitDismissListener(FruitActivity act, CustomDialog d) {
        this.activity = act;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
