/*
 * Stores the picked release status on DeliveryManagementActivity and shows its text in
 * allocateStatus. It then reloads, so the list and the search button use the new status.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.DeliveryManagementStatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * 选放货状态：更新标签并重新加载
 */
class StatusSelectedListener implements ItemSelectListener<DeliveryManagementStatus> {
    private final DeliveryManagementActivity activity;

    StatusSelectedListener(DeliveryManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(DeliveryManagementStatus item, View anchorView) {
        // Set before refreshList so the reload uses this status.
        activity.currentStatus = item;
        activity.allocateStatus.setText(item.getItemTxt());
        activity.refreshList();
    }
}
