package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.view.make.OnTextChangedListener;

/**
 * Typing the consignee's phone or name in OrderAlterActivity looks customers up after a pause.
 */
class ConsigneeTextListener implements OnTextChangedListener {
    private final OrderAlterActivity activity;

    ConsigneeTextListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.cancelSearch();
    }

    @Override
    public void afterTextChanged(String text) {
        if (text.length() > 0) {
            activity.delaySearch(text, false, text.equals(activity.consigneeView.getPhone()));
        }
    }
}
