package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.view.make.OnTextChangedListener;

/**
 * Typing an arrival station in OrderAlterActivity looks the station up after a pause.
 */
class ArrivedTextListener implements OnTextChangedListener {
    private final OrderAlterActivity activity;

    ArrivedTextListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.cancelSearch();
    }

    @Override
    public void afterTextChanged(String text) {
        activity.delaySearchStation(text);
    }
}
