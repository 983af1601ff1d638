/*
 * Stores the picked date range on DeliveryManagementActivity, shows its text in the allocateTime
 * label, then reloads the list.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.SBDateType;

/**
 * 选时间范围：更新标签并重新加载
 */
class DateTypeSelectedListener implements ItemSelectListener<SBDateType> {
    private final DeliveryManagementActivity activity;

    DateTypeSelectedListener(DeliveryManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType item, View anchorView) {
        // The field is set before refreshList so the reload sees the new range.
        activity.currentDateType = item;
        activity.allocateTime.setText(item.getItemTxt());
        activity.refreshList();
    }
}
