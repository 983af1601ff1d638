/*
 * Stores a date range picked from a popup on AllotSureArrivedActivity, shows its text and reloads
 * the list through applyFilter.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_arrived;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.SBDateType;

/**
 * A picked date range filters the arrival list.
 */
class DateTypePickListener implements ItemSelectListener<SBDateType> {

    private final AllotSureArrivedActivity activity;

    DateTypePickListener(AllotSureArrivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType dateType, View anchorView) {
        // The field is set before applyFilter, so the reload already uses the new range.
        activity.dateType = dateType;
        activity.timeText.setText(dateType.getItemTxt());
        activity.applyFilter();
    }
}
