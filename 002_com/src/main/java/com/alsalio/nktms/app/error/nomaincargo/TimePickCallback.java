/*
 * Stores the picked time range, shows its label and reloads the list.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.SBDateType;

/**
 * 选定时间范围后刷新列表
 */
class TimePickCallback implements ItemSelectListener<SBDateType> {
    private final NoMainCargoListActivity activity;

    TimePickCallback(NoMainCargoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType item, View anchorView) {
        // The range is stored before refreshFragment runs, so the reload uses it.
        activity.selectedDateType = item;
        activity.timeView.setText(item.getItemTxt());
        activity.refreshFragment();
    }
}
