/*
 * Closes the CustomDialog passed in at construction when the attached view is clicked. Each
 * instance serves one dialog, and the main activity stays open.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.CustomDialog;

/**
 * Dismiss the main page of the dialog box
 */
class MainDialogDismissListener implements View.OnClickListener {
    final MainActivity activity;
    private final CustomDialog dialog;

    MainDialogDismissListener(final MainActivity activity, final CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
