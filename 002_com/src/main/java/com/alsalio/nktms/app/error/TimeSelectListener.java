package com.alsalio.nktms.app.error;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.SBDateType;

/**
 * Time filter of AlterListActivity: shows the picked range, reloads the list, closes the popup.
 */
class TimeSelectListener implements ItemSelectListener<SBDateType> {
    private final AlterListActivity activity;

    TimeSelectListener(AlterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(SBDateType item, View anchorView) {
        activity.timeTextView.setText(item.getItemTxt());
        activity.dateType = item;
        activity.refreshFragment();
        activity.timePopup.dismiss();
    }
}
