/*
 * Turns Enter or D-pad center in the search field into a search.
 */
package com.alsalio.nktms.app.error.money;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the search field searches like the search button.
 */
class SearchKeyListener implements View.OnKeyListener {
    private final MoneyAlterSearchActivity activity;

    SearchKeyListener(MoneyAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down counts, so one press searches once instead of on both down and up.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // Reuses the button's logic, so trimming, hiding the keyboard and the empty-text rule
            // stay the same.
            new SearchButtonClickListener(activity).onClick(v);
            // Consuming the key keeps the field from also handling it.
            return true;
        }
        return false;
    }
}
