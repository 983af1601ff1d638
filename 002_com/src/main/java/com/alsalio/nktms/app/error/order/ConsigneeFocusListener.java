package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.view.make.ConsignView;

/**
 * A focused field of OrderAlterActivity's consignee is scrolled into view.
 */
class ConsigneeFocusListener implements ConsignView.OnFocusChangedListener {
    private final OrderAlterActivity activity;

    ConsigneeFocusListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged() {
        activity.scrollToView(activity.consigneeView);
    }
}
