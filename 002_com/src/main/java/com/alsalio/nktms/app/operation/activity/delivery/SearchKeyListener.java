/*
 * Makes the Enter key run the same search as the search button.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车即搜索
 */
class SearchKeyListener implements View.OnKeyListener {
    private final DeliverySearchActivity activity;

    SearchKeyListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event acts, so one press searches once instead of once on down and
        // again on up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            new SearchClickListener(activity).onClick(v);
            // Returning true consumes Enter, so the edit box gets no Enter of its own.
            return true;
        }
        return false;
    }
}
