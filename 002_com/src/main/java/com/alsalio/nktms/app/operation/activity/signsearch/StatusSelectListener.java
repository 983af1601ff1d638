/*
 * The status field is set before the label and the reload, so reloadList already reads the new
 * filter.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.SignSearchFromStatus;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * 选签收状态：更新标签并重新查询
 */
class StatusSelectListener implements ItemSelectListener<SignSearchFromStatus> {
    private final SignSearchListActivity activity;

    StatusSelectListener(SignSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SignSearchFromStatus item, View anchorView) {
        activity.status = item;
        activity.statusView.setText(item.getItemTxt());
        // Reloads on every pick, even when the same status is chosen again.
        activity.reloadList();
    }
}
