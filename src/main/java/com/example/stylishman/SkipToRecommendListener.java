/*
 * Leaves the login screen without logging in: a click starts RecommendActivity and finishes the
 * login activity. Unlike the login path in LoginMessageHandler, it saves no login state.
 */
package com.example.stylishman;

import android.content.Intent;
import android.view.View;

class SkipToRecommendListener implements View.OnClickListener {
    final LoginMainActivity activity;

    SkipToRecommendListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Go to the recommendation screen
        activity.startActivity(new Intent(activity, RecommendActivity.class));
        // Destroy the current activity
        activity.finish();
    }
}
