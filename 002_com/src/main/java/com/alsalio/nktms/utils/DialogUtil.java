/*
 * Builds CustomDialog instances for confirmations and for single-button messages. Every button
 * listener passes through wrap, which dismisses the dialog and then calls the caller's listener if
 * one was given.
 */
package com.alsalio.nktms.utils;

import android.content.Context;
import android.view.View;

import com.alsalio.nktms.widget.dialog.CustomDialog;

/**
 * Confirm and message dialogs on CustomDialog: left button 取消, right button 确定. Either button
 * closes the dialog before its listener runs.
 */
public class DialogUtil {

    public static CustomDialog showDialog(Context context, String title, View.OnClickListener leftListener,
                                          View.OnClickListener rightListener) {
        // Title-only form: no content, and titleColorRes 0 keeps the dialog's own title color.
        return showDialog(context, title, null, 0, leftListener, rightListener);
    }

    public static CustomDialog showDialog(Context context, String title, String content, int titleColorRes,
                                          View.OnClickListener leftListener, View.OnClickListener rightListener) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(title);
        // Zero marks "no color"; any other value is handed to setTitleColor unchanged.
        if (titleColorRes != 0) {
            dialog.setTitleColor(titleColorRes);
        }
        dialog.setContent(content);
        dialog.setLeftListener("取消", wrap(dialog, leftListener));
        dialog.setRightButton("确定", wrap(dialog, rightListener));
        return dialog;
    }

    /** A message with a single 确定 button. */
    public static CustomDialog showInvalidateDialog(Context context, String content) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setContent(content);
        // Null text and null listener for the left button, because the message form has only the
        // right button.
        dialog.setLeftListener(null, null);
        dialog.setRightButton("确定", wrap(dialog, null));
        return dialog;
    }

    /**
     * Dismiss runs before the listener, so even a null listener still closes the dialog.
     */
    private static View.OnClickListener wrap(final CustomDialog dialog, final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }
}
