/*
 * Starts a Renren authorization on click when LoginMainActivity.isClickAllowed permits it. It
 * records loginState 2 and swaps the Renren icon first; the other login listeners use 1, 3 and 4.
 */
package com.example.stylishman;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class RenrenLoginClickListener implements View.OnClickListener {
    final LoginMainActivity activity;

    RenrenLoginClickListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (LoginMainActivity.isClickAllowed()) {
            activity.loginState = 2; // This round of Renren authorization
            activity.renrenImage.setImageResource(R.drawable.renren2);
            activity.authorize(SHARE_MEDIA.RENREN);
        }
    }
}
