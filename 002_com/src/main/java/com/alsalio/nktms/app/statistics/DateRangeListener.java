/*
 * Receives the start and end of the range chosen in a DateRangePicker and passes both dates
 * unchanged to CollectSearchActivity.setDateRange.
 */
package com.alsalio.nktms.app.statistics;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;

import java.util.Date;

/**
 * 选定日期区间后交给页面校验并显示
 */
class DateRangeListener implements DateRangePicker.OnDateSelectListener {
    private final CollectSearchActivity activity;

    DateRangeListener(CollectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelect(View view, Date startDate, Date endDate) {
        activity.setDateRange(startDate, endDate);
    }

    /**
     * A reset from the picker is ignored, so the activity keeps the last range it was given.
     */
    @Override
    public void onDateReset(View view) {
    }
}
