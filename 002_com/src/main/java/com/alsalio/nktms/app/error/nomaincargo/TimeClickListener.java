/*
 * The time filter button opens the activity's time-range picker.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

/**
 * 时间筛选
 */
class TimeClickListener implements View.OnClickListener {
    private final NoMainCargoListActivity activity;

    TimeClickListener(NoMainCargoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTimePicker();
    }
}
