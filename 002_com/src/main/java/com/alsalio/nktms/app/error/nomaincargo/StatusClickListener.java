/*
 * The status filter button opens the activity's status picker.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

/**
 * 状态筛选
 */
class StatusClickListener implements View.OnClickListener {
    private final NoMainCargoListActivity activity;

    StatusClickListener(NoMainCargoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showStatusPicker();
    }
}
