package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.view.make.CargoView;

/**
 * A focused cargo field of OrderAlterActivity is scrolled into view.
 */
class CargoFocusListener implements CargoView.OnFocusChangedListener {
    private final OrderAlterActivity activity;

    CargoFocusListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged() {
        activity.scrollToView(activity.cargoView);
    }
}
