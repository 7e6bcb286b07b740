/*
 * Forwards a click on the attached view to the login activity's validateLogin; the listener keeps
 * no state of its own.
 */
package com.example.stylishman;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    LoginClickListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Common login operation
        activity.validateLogin();
    }
}
