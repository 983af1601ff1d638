package com.alsalio.nktms.app.error;

import android.view.View;

/**
 * Header search button of AlterListActivity: opens the screen's search.
 */
class SearchClickListener implements View.OnClickListener {
    private final AlterListActivity activity;

    SearchClickListener(AlterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRefreshData();
    }
}
