/*
 * Stores the picked status filter, shows its label and reloads the list.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoStatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * 选定状态后刷新列表
 */
class StatusPickCallback implements ItemSelectListener<NoMainCargoStatus> {
    private final NoMainCargoListActivity activity;

    StatusPickCallback(NoMainCargoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(NoMainCargoStatus item, View anchorView) {
        // The status is stored before refreshFragment runs, so the reload uses the new filter.
        activity.selectedStatus = item;
        activity.statusView.setText(item.getItemTxt());
        activity.refreshFragment();
    }
}
