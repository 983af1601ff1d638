/*
 * Forwards a click on the date view to CollectSearchActivity.showDatePicker and passes the clicked
 * view along, so the activity decides how and where its picker opens.
 */
package com.alsalio.nktms.app.statistics;

import android.view.View;

/**
 * 点日期：打开日期区间选择
 */
class DateClickListener implements View.OnClickListener {
    private final CollectSearchActivity activity;

    DateClickListener(CollectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker(v);
    }
}
