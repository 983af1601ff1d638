package com.alsalio.nktms.lib.xbase.widget;

/**
 * Told when a dialog is cancelled (closed without its buttons).
 */
public interface OnDialogCancelListener {
    void onCancel();
}
