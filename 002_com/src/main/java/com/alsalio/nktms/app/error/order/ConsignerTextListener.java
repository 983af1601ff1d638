package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.view.make.OnTextChangedListener;

/**
 * Typing the consignor's phone or name in OrderAlterActivity looks customers up after a pause.
 */
class ConsignerTextListener implements OnTextChangedListener {
    private final OrderAlterActivity activity;

    ConsignerTextListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.cancelSearch();
    }

    @Override
    public void afterTextChanged(String text) {
        if (text.length() > 0) {
            activity.delaySearch(text, true, text.equals(activity.consignerView.getPhone()));
        }
    }
}
