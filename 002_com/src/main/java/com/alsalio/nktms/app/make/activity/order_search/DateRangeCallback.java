package com.alsalio.nktms.app.make.activity.order_search;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.picker.DateRangePicker;

import java.util.Date;

/**
 * BillOrderSearchActivity's date picker: a picked range is checked and taken; reset goes back to
 * the range in use.
 */
class DateRangeCallback implements DateRangePicker.OnDateSelectListener {
    private final BillOrderSearchActivity activity;

    DateRangeCallback(BillOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelect(View view, Date startDate, Date endDate) {
        activity.applyDateRange(startDate, endDate);
    }

    @Override
    public void onDateReset(View view) {
        activity.updateDatePicker();
    }
}
