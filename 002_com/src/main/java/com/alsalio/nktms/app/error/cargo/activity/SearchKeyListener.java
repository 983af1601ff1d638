/*
 * Key listener that treats Enter or D-pad center in the search field as a tap on the search
 * button.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回车即搜索（只处理按下那一次）
 */
class SearchKeyListener implements View.OnKeyListener {
    private final ErrorSearchActivity activity;

    SearchKeyListener(ErrorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so the matching ACTION_UP does not start a second search.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            // Built with the search activity, so the listener takes its search path rather than
            // opening a new screen.
            new SearchButtonClickListener(activity).onClick(v);
            return true;
        }
        return false;
    }
}
