/*
 * Starts a Tencent Weibo authorization on click when LoginMainActivity.isClickAllowed permits it.
 * It sets loginState to 3 and swaps the weibo icon before calling authorize.
 */
package com.example.stylishman;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class TencentLoginClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    TencentLoginClickListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (LoginMainActivity.isClickAllowed()) {
            activity.loginState = 3; //The round of authorization using Tencent Weibo
            activity.weiboImage.setImageResource(R.drawable.weibo2);
            activity.authorize(SHARE_MEDIA.TENCENT);
        }
    }
}
