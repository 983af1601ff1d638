package com.alsalio.nktms.lib.xbase.widget;

/**
 * Told the number confirmed in a number dialog.
 */
public interface OnNumberConfirmListener {
    void onConfirm(int number);
}
