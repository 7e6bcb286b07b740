/*
 * Closes the main activity when the attached view is clicked, by calling finish on it.
 */
package com.example.stylishman;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final MainActivity activity;

    FinishActivityListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
