/*
 * Applies a time range chosen in the popup to the error list.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.SBDateType;

/**
 * 选定时间范围后刷新列表
 */
class DateTypeSelectListener implements ItemSelectListener<SBDateType> {
    private final ErrorListActivity activity;

    DateTypeSelectListener(ErrorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType item, View anchorView) {
        // dateType is set before refreshList so the reload uses the new range. Nothing here closes
        // the popup.
        activity.dateType = item;
        activity.timeView.setText(item.getItemTxt());
        activity.refreshList();
    }
}
