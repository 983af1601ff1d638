/*
 * Applies a picked date range to the allot list: it stores the range on the activity, shows its
 * text on the time label, then refreshes the list filter.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.SBDateType;

/**
 * A picked date range filters the allot list.
 */
class DateTypeSelectedListener implements ItemSelectListener<SBDateType> {

    private final AllotDeliveryListActivity activity;

    DateTypeSelectedListener(AllotDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType dateType, View anchorView) {
        activity.selectedDateType = dateType;
        activity.allocateTimeView.setText(dateType.getItemTxt());
        // This runs after the field and label are set, so any read of the activity's date state
        // during the refresh sees the new range.
        activity.refreshFragmentFilter();
    }
}
