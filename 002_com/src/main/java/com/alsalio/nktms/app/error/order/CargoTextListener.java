package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.view.make.OnTextChangedListener;

/**
 * Typing a cargo name in OrderAlterActivity closes an open suggestion list.
 */
class CargoTextListener implements OnTextChangedListener {
    private final OrderAlterActivity activity;

    CargoTextListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.cancelSearch();
    }

    @Override
    public void afterTextChanged(String text) {
    }
}
