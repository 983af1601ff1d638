/*
 * Passes the picker's range to the activity unchanged. A reset does not clear the range but
 * narrows it to the current moment.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;

import java.util.Date;

/**
 * 选定签收日期范围；重置回到今天
 */
class SignDateRangeCallback implements DateRangePicker.OnDateSelectListener {
    private final SignSearchActivity activity;

    SignDateRangeCallback(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelect(View view, Date startDate, Date endDate) {
        activity.setDateRange(startDate, endDate);
    }

    @Override
    public void onDateReset(View view) {
        Date today = new Date();
        // One Date serves as both start and end. It carries the current time of day, not midnight.
        activity.setDateRange(today, today);
    }
}
