package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;

/**
 * A question with a cancel (negative) and a confirm (positive) button.
 */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
