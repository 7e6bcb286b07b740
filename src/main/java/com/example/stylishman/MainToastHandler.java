/*
 * Handler for the main screen that, for what 10000, shows msg.obj as a long toast and then
 * dismisses the activity's progress display; other messages are ignored.
 */
package com.example.stylishman;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class MainToastHandler extends Handler {
    private MainActivity activity;


    public MainToastHandler(Activity activity) {
        // Passing any Activity that is not a MainActivity throws ClassCastException at this cast.
        this.activity = (MainActivity) activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10000:
                String errorMsg = (String) msg.obj;
                showToast(errorMsg);
                activity.dismissProgress();
                break;
            default:
                break;
        }
    }

    private void showToast(String msg) {
        // The "" prefix turns a null message into the text "null" instead of throwing.
        Toast.makeText(activity, "" + msg, Toast.LENGTH_LONG).show();
    }

}
