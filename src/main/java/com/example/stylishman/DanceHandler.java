/*
 * Turns a message with what code 10000 into a long toast of its string payload, then closes the
 * dance activity's progress dialog; other what codes are ignored.
 */
package com.example.stylishman;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class DanceHandler extends Handler{

    private DanceActivity activity;
    public DanceHandler(Activity activity) {
        // The cast throws ClassCastException unless the activity passed in is a DanceActivity.
        this.activity = (DanceActivity) activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 10000:
                String message = (String) msg.obj;
                showToast(message);
                activity.dismissProgressDialog();
                break;

        }
    }

    private void showToast(String message) {
        Toast.makeText(activity, ""+message, Toast.LENGTH_LONG).show();
    }
}
