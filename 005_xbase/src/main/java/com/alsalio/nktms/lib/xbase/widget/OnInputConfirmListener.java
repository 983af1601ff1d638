package com.alsalio.nktms.lib.xbase.widget;

/**
 * Told the text confirmed in an input dialog.
 */
public interface OnInputConfirmListener {
    void onInput(String text);
}
