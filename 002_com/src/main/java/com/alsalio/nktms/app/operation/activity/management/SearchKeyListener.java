/*
 * Treats Enter on the search input as picking suggestion position 1, the waybill or cargo number
 * search.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车即按运单号/货号搜索
 */
class SearchKeyListener implements View.OnKeyListener {
    private final DeliveryManagementSearchActivity activity;

    SearchKeyListener(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A new SuggestionSelectedListener per key press is enough, because it holds only the
            // activity.
            new SuggestionSelectedListener(activity).onSearchClick(1);
            // Only the key-down is consumed; the matching key-up falls through and returns false.
            return true;
        }
        return false;
    }
}
