package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * The clear icon of the waybill search box (the text watcher then searches the empty text).
 */
class ClearSearchClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListSearchActivity activity;

    ClearSearchClickListener(AllotAlreadyWayBillListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
    }
}
