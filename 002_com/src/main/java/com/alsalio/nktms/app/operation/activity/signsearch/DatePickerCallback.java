/*
 * Passes the range the picker selects to SignSearchListActivity.applyDateRange; both callbacks end
 * in that one method.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;

import java.util.Date;

/**
 * 选定日期范围后按新范围查询；重置回到今天
 */
class DatePickerCallback implements DateRangePicker.OnDateSelectListener {
    private final SignSearchListActivity activity;

    DatePickerCallback(SignSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelect(View view, Date startDate, Date endDate) {
        activity.applyDateRange(startDate, endDate);
    }

    @Override
    public void onDateReset(View view) {
        // Reset passes the same Date object as both start and end, so the range is the current
        // day.
        Date today = new Date();
        activity.applyDateRange(today, today);
    }
}
