/*
 * Turns a message with what code 10000 into a long toast of its string payload, then dismisses the
 * dress-up activity's loading view; other what codes are ignored.
 */
package com.example.stylishman;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class DressUpHandler extends Handler{
    private DressUpActivity activity;
    public DressUpHandler(Activity activity) {
        // The cast throws ClassCastException unless a DressUpActivity is passed in.
        this.activity = (DressUpActivity) activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 10000:
                String message = (String) msg.obj;
                showToast(message);
                activity.dismissLoading();
                break;

        }
    }

    private void showToast(String message) {
        Toast.makeText(activity, ""+message, Toast.LENGTH_LONG).show();
    }
}
