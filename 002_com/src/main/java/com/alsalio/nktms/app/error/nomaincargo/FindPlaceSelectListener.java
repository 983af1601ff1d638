/*
 * Shows the picked discovery stage and stores its number on the report activity.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * 选定发现环节：1 配载发车，2 到车卸货，3 库存，4 其他
 */
class FindPlaceSelectListener implements ItemSelectListener<String> {
    private final NoMainCargoReportActivity activity;
    private final List<String> items;

    FindPlaceSelectListener(NoMainCargoReportActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(String item, View anchorView) {
        activity.errorTypeView.setText(item);
        // The number is the 1-based position in items; for example, the third item gives 3. An
        // item not found in the list gives -1 + 1 = 0, and with duplicate entries the first match
        // wins.
        activity.findPlaceType = items.indexOf(item) + 1;
    }
}
