package com.alsalio.nktms.app.error.money;

import com.alsalio.nktms.view.make.ReceiptCountChangedListener;

/**
 * A new receipt count or pay type in MoneyAlterActivity asks for the receipt fee again.
 */
class ReceiptCountListener implements ReceiptCountChangedListener {
    private final MoneyAlterActivity activity;

    ReceiptCountListener(MoneyAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiptCountChanged() {
        activity.requestFeeRecalc();
    }
}
