/*
 * Turns the user profile map returned for one platform into text and passes it to the login
 * activity with the platform it came from.
 */
package com.example.stylishman;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class LoginDataListener implements SocializeListeners.UMDataListener {
    final LoginMainActivity activity;
    private final SHARE_MEDIA media;

    LoginDataListener(final LoginMainActivity activity, final SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Only status 200 with a non-null map is parsed. Any other status is just logged, and the
        // activity is not called.
        if (status == 200 && info != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = info.keySet();

            for (String key : keys) {
                // Each entry becomes a key=value line ending in CRLF. For example, {uid=7, name=a}
                // gives "uid=7\r\nname=a\r\n", in the map's iteration order.
                sb.append(key + "=" + info.get(key) + "\r\n");
            }

            activity.parseThirdPartyInfo(media, sb.toString());
        } else {
            Log.d("TestData","" + status);
        }
    }
}
