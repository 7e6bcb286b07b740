/*
 * Updates the login screen when the tab changes. Each of the two known tab ids sets the title
 * text, highlights the tabs and swaps the tab bar background. The login tab then resets the login
 * icon, while the register tab installs the field focus listeners. Any other tab id changes
 * nothing.
 */
package com.example.stylishman;

import android.widget.TabHost;

class LoginTabChangeListener implements TabHost.OnTabChangeListener {
    final LoginMainActivity activity;

    LoginTabChangeListener(final LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        if ("login_tab1".equals(tabId)) {
            activity.logoTextView.setText(activity.getString(R.string.login));

            // Highlight the active tab
            activity.highlightTabs(activity.tabHost);
            activity.tabWidget.setBackgroundResource(R.drawable.tab_login);
            activity.resetLoginIcon();
        } else if ("register_tab2".equals(tabId)) {
            activity.logoTextView.setText(activity.getString(R.string.register));

            // Highlight the active tab
            activity.highlightTabs(activity.tabHost);
            // 注册Tab背景
            activity.tabWidget.setBackgroundResource(R.drawable.tab_register);
            activity.setFocusListeners(); //Register tab: set up the focus listeners
        }
    }
}
