/*
 * Closes the CustomDialog given at construction when the attached view is clicked, leaving the
 * activity open.
 */
package com.example.stylishman;

import android.view.View;

import com.example.stylishman.view.CustomDialog;

/**
 * Dismisses the dialog when clicked
 */
class LoginDialogDismissListener implements View.OnClickListener {
    final BaseActivity activity;
    private final CustomDialog dialog;

    LoginDialogDismissListener(final BaseActivity activity, final CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
