/*
 * Filter popup callback for ErrorListActivity: it records the chosen status's position, shows its
 * text and reloads the list.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * 选定异常状态后刷新列表
 */
class StationSelectListener implements ItemSelectListener<ErrorConfig.AlterSelectBean> {
    private final ErrorListActivity activity;

    StationSelectListener(ErrorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ErrorConfig.AlterSelectBean item, View anchorView) {
        // indexOf matches by equals and gives -1 when the item is not in stations.
        activity.stationIndex = activity.stations.indexOf(item);
        activity.statusView.setText(item.getItemValue());
        activity.refreshList();
    }
}
