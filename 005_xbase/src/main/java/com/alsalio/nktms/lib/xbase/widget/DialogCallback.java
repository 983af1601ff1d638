package com.alsalio.nktms.lib.xbase.widget;

/**
 * Told that the user confirmed a dialog.
 */
public interface DialogCallback {
    void onConfirm();
}
