package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.view.make.ConsignView;

/**
 * A focused field of OrderAlterActivity's consignor is scrolled into view.
 */
class ConsignerFocusListener implements ConsignView.OnFocusChangedListener {
    private final OrderAlterActivity activity;

    ConsignerFocusListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged() {
        activity.scrollToView(activity.consignerView);
    }
}
