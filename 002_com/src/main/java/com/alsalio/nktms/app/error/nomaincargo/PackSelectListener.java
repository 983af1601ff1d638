/*
 * Stores and shows the picked packaging on the report activity, then re-checks whether submit is
 * allowed.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * 选定包装
 */
class PackSelectListener implements ItemSelectListener<String> {
    private final NoMainCargoReportActivity activity;
    private final List<String> items;

    PackSelectListener(NoMainCargoReportActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(String item, View anchorView) {
        // The value is stored before updateSubmitState runs, so the check sees the new choice.
        activity.packType = item;
        activity.packInfoView.setText(item);
        activity.updateSubmitState();
    }
}
