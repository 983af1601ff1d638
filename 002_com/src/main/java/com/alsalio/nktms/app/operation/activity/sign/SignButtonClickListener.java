/*
 * Calls openSignOff on the current tab's fragment and passes that tab's index; SignPagerAdapter
 * fills fragments and TabPageChangeListener updates currentTab.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 签收：把当前标签页选中的运单交给签收页
 */
class SignButtonClickListener implements View.OnClickListener {
    private final SignListActivity activity;

    SignButtonClickListener(SignListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fragments[activity.currentTab].openSignOff(activity.currentTab);
    }
}
