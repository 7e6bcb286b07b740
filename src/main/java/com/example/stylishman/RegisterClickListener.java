/*
 * Forwards a click on the attached view to the login activity's register method and keeps no state
 * of its own.
 */
package com.example.stylishman;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    RegisterClickListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // register
        activity.register();
    }
}
