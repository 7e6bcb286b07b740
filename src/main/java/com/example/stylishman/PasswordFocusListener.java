/*
 * Checks the register password field when it loses focus and shows a toast if the trimmed text is
 * shorter than six characters.
 */
package com.example.stylishman;

import android.view.View;
import android.widget.Toast;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginMainActivity activity;

    PasswordFocusListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String passwordStr = activity.passwordRegisterField.getText().toString().trim();
            // Because of the trim, "  abc  " counts as 3 characters and triggers the toast;
            // exactly 6 passes.
            if (passwordStr.length() < 6) {
                Toast.makeText(activity, "\u5bc6\u7801\u4e0d\u80fd\u5c0f\u4e8e6\u4e2a\u5b57\u7b26", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
