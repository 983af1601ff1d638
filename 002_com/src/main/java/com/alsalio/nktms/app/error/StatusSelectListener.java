/*
 * Applies a status chosen in the popup to the list screen: it shows the label, keeps the type in
 * pageIndex, refreshes the fragment and closes the popup.
 */
package com.alsalio.nktms.app.error;

import android.view.View;

import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * Status filter of AlterListActivity: shows the picked status, reloads the list, closes the popup.
 */
class StatusSelectListener implements ItemSelectListener<ErrorConfig.AlterSelectBean> {
    private final AlterListActivity activity;

    StatusSelectListener(AlterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ErrorConfig.AlterSelectBean item, View anchorView) {
        activity.statusTextView.setText(item.getItemValue());
        // The type is stored before refreshFragment so that the refresh reads the new status.
        activity.pageIndex = item.getType();
        activity.refreshFragment();
        activity.statusPopup.dismiss();
    }
}
