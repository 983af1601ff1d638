/*
 * The search screen's sign button calls openSignOff on resultFragment with no tab index, unlike
 * SignButtonClickListener, which passes the current tab.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.view.View;

/**
 * 去签收：把搜索结果中选中的运单交给签收页
 */
class SignButtonSearchListener implements View.OnClickListener {
    private final SignListSearchActivity activity;

    SignButtonSearchListener(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resultFragment.openSignOff();
    }
}
