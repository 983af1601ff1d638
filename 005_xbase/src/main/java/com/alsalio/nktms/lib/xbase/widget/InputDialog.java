package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsalio.nktms.lib.xbase.R;

/**
 * A dialog with one line to type into (or to fill from a scan while it is open) and cancel /
 * confirm buttons.
 */
public class InputDialog extends CommonDialog {

    protected EditText mInput;

    /** cancelable: whether the back key or a touch outside closes it. */
    public InputDialog(Context context, boolean cancelable) {
        super(context);
        mAlertDialog.setCancelable(cancelable);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        ((ViewGroup) mWindow.findViewById(R.id.root)).addView(mInput, 2);
        // an AlertDialog's window takes no keyboard input until these flags are cleared
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public String getInputText() {
        return mInput.getText().toString();
    }

    public void setInputText(String text) {
        mInput.setText(text);
        mInput.setSelection(mInput.getText().length());
    }

    public boolean isShowingDialog() {
        return isShown();
    }

    public void setOnDialogCancelListener(final OnDialogCancelListener listener) {
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }
}
