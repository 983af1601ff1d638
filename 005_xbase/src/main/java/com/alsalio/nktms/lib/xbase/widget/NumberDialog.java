package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;
import android.text.InputType;

/**
 * An InputDialog for a whole number (a quantity).
 */
public class NumberDialog extends InputDialog {

    public NumberDialog(Context context, boolean cancelable) {
        super(context, cancelable);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setNumberText(String number) {
        setInputText(number);
    }

    /** The number typed; 0 when the line is empty or no number. */
    public int getNumber() {
        try {
            return Integer.parseInt(getInputText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
