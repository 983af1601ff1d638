/*
 * Hands a click on the search button to CollectSearchActivity.submitResult; the listener keeps no
 * state of its own.
 */
package com.alsalio.nktms.app.statistics;

import android.view.View;

/**
 * 查询：带回所选机构和日期的报表地址
 */
class SearchClickListener implements View.OnClickListener {
    private final CollectSearchActivity activity;

    SearchClickListener(CollectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitResult();
    }
}
