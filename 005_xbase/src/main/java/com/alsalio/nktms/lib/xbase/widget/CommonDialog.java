package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;
import android.view.View;

/**
 * The confirm dialog of the older screens: a SimpleAlertDialog with positive/negative button
 * names.
 */
public class CommonDialog extends SimpleAlertDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /** showLeftBtn false: only the positive button. */
    public CommonDialog(Context context, boolean showLeftBtn) {
        super(context, showLeftBtn);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setConfirmButton(text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setLeftListener(text, listener);
    }

    public void setContentText(String text) {
        setMessage(text);
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        close();
    }

    /** Told which dialog the button belonged to. */
    public interface OnClickListener {
        void onClick(CommonDialog dialog);
    }

    private int style;
    private int buttonCount;

    /** 样式代号（4：确认类） */
    public void setType(int style) {
        this.style = style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /** The first button added confirms; a second one takes the cancel place. */
    public void addButton(String text, final OnClickListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this);
                }
            }
        };
        if (buttonCount++ == 0) {
            setConfirmButton(text, click);
        } else {
            setLeftListener(text, click);
        }
    }
}
