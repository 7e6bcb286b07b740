/*
 * Click handler that dismisses the CustomDialog passed to its constructor. The dialog is held in a
 * final field, so each instance serves exactly one dialog.
 */
package com.example.stylishman;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final DanceActivity activity;
    private final com.example.stylishman.view.CustomDialog dialog;
    DismissDialogListener(DanceActivity activity, com.example.stylishman.view.CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
