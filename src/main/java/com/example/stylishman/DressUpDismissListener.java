/*
 * Click handler that only closes the dialog it was built with; onClick never reads the stored
 * activity.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.CustomDialog;

/**
 * 换装对话框关闭监听
 */
class DressUpDismissListener implements View.OnClickListener {

    final DressUpActivity activity;
    private final CustomDialog dialog;

    DressUpDismissListener(DressUpActivity act, CustomDialog d) {
        this.activity = act;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
