/*
 * Receives the outcome of a third-party login authorization for the login activity. A result
 * bundle with a non-empty uid goes on to fetchPlatformInfo for that platform. An empty result, an
 * error or a cancel each call resetLoginIcon instead.
 */
package com.example.stylishman;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class LoginAuthListener implements SocializeListeners.UMAuthListener {
    final LoginMainActivity activity;

    LoginAuthListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    // This method will be called after platform authorization completes
    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // A null bundle and a bundle with a null or empty uid are both treated as failure and get
        // a toast.
        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
            activity.fetchPlatformInfo(platform);
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            activity.resetLoginIcon();
        }
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        activity.resetLoginIcon();
        // The error message is shown only after the icon is reset; onStart below does nothing.
        activity.showToast(e.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        activity.resetLoginIcon();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }
}
