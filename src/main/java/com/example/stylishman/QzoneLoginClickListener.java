/*
 * Starts a Qzone authorization on click, but only while LoginMainActivity.isClickAllowed permits
 * it. loginState is set to 1 and the QQ icon swapped before authorize is called.
 */
package com.example.stylishman;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class QzoneLoginClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    QzoneLoginClickListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (LoginMainActivity.isClickAllowed()) {
            activity.loginState = 1; // This round of authorization using Qzone
            activity.qqImage.setImageResource(R.drawable.qq2);
            activity.authorize(SHARE_MEDIA.QZONE);
        }
    }
}
