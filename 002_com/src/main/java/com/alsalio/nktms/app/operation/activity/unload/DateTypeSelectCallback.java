package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.utils.SBDateType;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The pick becomes the list's filter, shows in its header and the list reloads.
 */
class DateTypeSelectCallback implements ItemSelectListener<SBDateType> {

    private final UnloadCaptureListActivity activity;

    DateTypeSelectCallback(UnloadCaptureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType item, View anchorView) {
        activity.dateType = item;
        activity.timeText.setText(item.getItemTxt());
        activity.refreshFragment();
    }
}
