/*
 * Receives integer progress results and forwards each one to DressUpActivity's progress dialog.
 */
package com.example.stylishman;

class DressUpProgressListener implements com.example.stylishman.util.IntResultListener {
    final DressUpActivity activity;
    DressUpProgressListener(DressUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // Results that arrive while the dialog is null or not showing are dropped rather than
        // applied.
        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.setProgress(result);
        }
    }
}
