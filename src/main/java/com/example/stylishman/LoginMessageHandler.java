/*
 * Handles server replies for login and registration. Every message first closes the progress
 * dialog. What code 3 restores both submit buttons and shows the reply text. What code 2 is parsed
 * with parseLoginResponse and then routed on requestType (10 login, 11 register) and on the parsed
 * status. A successful login saves the state and moves to the recommendation screen; a successful
 * registration switches to the first tab.
 */
package com.example.stylishman;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Handles the server responses for login and registration
 */
class LoginMessageHandler extends Handler {
    final LoginMainActivity activity;

    LoginMessageHandler (final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Dismiss spinning dialog
        activity.progressDialog.dismiss();
        // msg.obj must be non-null for every message, because toString is called on it here before
        // the what code is checked.
        System.out.println("json==" + msg.obj.toString());
        switch (msg.what) {
            // Both submit buttons get the login1 background back whatever requestType is, and the
            // raw reply is shown as a toast.
            case 3:
                activity.loginSubmitButton.setBackgroundResource(R.drawable.login1);
                activity.registerSubmitButton.setBackgroundResource(R.drawable.login1);
                activity.showToast(msg.obj.toString());
                break;
            case 2:
                if (activity.requestType == 10) { //Login
                    // The status switched on below is read from the activity after this call, so
                    // parsing must come first.
                    activity.parseLoginResponse(msg.obj.toString());
                    activity.loginSubmitButton.setBackgroundResource(R.drawable.login1);

                    switch (activity.status) {
                        /**
                         * 登录成功
                         */
                        case 1:
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();

                            // The login state is saved before the new activity starts and this one
                            // finishes.
                            activity.saveLoginState();

                            // Go to the recommendation screen
                            activity.startActivity(new Intent(activity, RecommendActivity.class));
                            // Destroy the current activity
                            activity.finish();
                            break;

                        // Status codes 2 and 6 log the raw reply and show a long toast. Any other
                        // status leaves only the button reset.
                        case 2:
                            Log.d("MyApp", msg.obj.toString());
                            Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
                            break;
                        case 6:
                            Log.d("MyApp", msg.obj.toString());
                            Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
                            break;

                    }
                } else if (activity.requestType == 11) { //Register
                    activity.parseLoginResponse(msg.obj.toString());
                    activity.registerSubmitButton.setBackgroundResource(R.drawable.login1);

                    switch (activity.status) {
                        case 1:
                            Toast.makeText(activity,"", Toast.LENGTH_SHORT).show();
                            // Registration success stays in this activity and switches to tab 0
                            // instead of leaving.
                            activity.tabHost.setCurrentTab(0); //切换到登陆页面
                            break;
                        case 2:
                            Log.d("MyApp", msg.obj.toString());
                            Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(activity, "\u6ce8\u518c\u5931\u8d25,\u7528\u6237\u5df2\u88ab\u6ce8\u518c", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Log.d("MyApp", msg.obj.toString());
                            Toast.makeText(activity,"", Toast.LENGTH_LONG).show();
                            break;
                        case 5:
                            Log.d("MyApp", msg.obj.toString());
                            Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
                            break;
                    } //switch
                } //else if
            // Case 2 falls through to this empty default, so the fall-through has no effect.
            // Unknown what codes do nothing beyond closing the dialog.
            default:
                break;
        } //switch
    }
}
