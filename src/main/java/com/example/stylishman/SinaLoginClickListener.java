/*
 * Starts a Sina Weibo authorization on click when LoginMainActivity.isClickAllowed permits it. It
 * sets loginState to 4 and swaps the xinlang icon before authorize runs; when the check fails,
 * nothing changes.
 */
package com.example.stylishman;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaLoginClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    SinaLoginClickListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (LoginMainActivity.isClickAllowed()) {
            activity.loginState = 4; // This round of Sina Weibo authorization
            activity.xinlangImage.setImageResource(R.drawable.xinlang2);
            activity.authorize(SHARE_MEDIA.SINA); //Sina Weibo Login
        }
    }
}
