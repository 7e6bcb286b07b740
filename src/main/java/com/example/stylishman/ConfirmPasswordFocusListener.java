package com.example.stylishman;

import android.view.View;
import android.widget.Toast;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginMainActivity activity;

    ConfirmPasswordFocusListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When the focus is lost (click on the other controls), the
        // display information can not be consistent with the previous password
        if (!hasFocus) {
            String password2Str = activity.password2RegisterField.getText().toString().trim();
            String passwordStr = activity.passwordRegisterField.getText().toString().trim();

            if (!password2Str.equals(passwordStr)) {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
