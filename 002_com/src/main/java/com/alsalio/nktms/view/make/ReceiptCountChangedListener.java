package com.alsalio.nktms.view.make;

/**
 * Told when the receipt count or the pay type of an ExpensesView changes (the receipt fee
 * depends on both).
 */
public interface ReceiptCountChangedListener {
    void onReceiptCountChanged();
}
