/*
 * Shows a confirmation dialog with a text message and up to two buttons; it is displayed as soon
 * as the constructor runs initView. setContent fills the message, setRightButton and
 * setLeftListener label and wire the buttons, and show, dismiss and dismissOrShow toggle the
 * single AlertDialog.
 */
package com.alsalio.nktms.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.nktms.R;

public class SubmitAffirmDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private Window mWindow;
    private TextView contentTv;
    private Button leftBtn, rightBtn;

    /**
     * Cancelable by default; setLeftListener later turns that off.
     */
    public SubmitAffirmDialog(Context context) {
        mContext = context;
        initView(true);
    }

    public SubmitAffirmDialog(Context context, boolean isCancelable) {
        mContext = context;
        initView(isCancelable);
    }

    protected void initView(boolean isCancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mWindow = mDialog.getWindow();
        // Shown before setContentView so the layout replaces the content installed on first show,
        // and the views below can then be found.
        mDialog.show();
        mDialog.setCancelable(isCancelable);
        mWindow.setContentView(R.layout.dialog_submit_affirm);
        leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
        rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);
        contentTv = (TextView) mWindow.findViewById(R.id.submit_content_tv);
        final DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 50 px; on a 1080 px screen that is 1030.
        mWindow.getAttributes().width = dm.widthPixels - 50;
        mWindow.setAttributes(mWindow.getAttributes());
    }

    public void setContent(String text) {
        contentTv.setText(text);
    }

    /**
     * Empty or null text hides the button together with the shared divider; the listener is
     * attached anyway.
     */
    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        } else {
            rightBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightBtn.setOnClickListener(listener);
    }

    public void setLeftListener(CharSequence text, View.OnClickListener listener) {
        // Always makes the dialog non-cancelable, even if the constructor asked otherwise.
        mDialog.setCancelable(false);
        if (!TextUtils.isEmpty(text)) {
            leftBtn.setText(text);
        } else {
            leftBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        leftBtn.setOnClickListener(listener);
    }

    public void dismissOrShow() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Does nothing when the dialog is already showing.
     */
    public void show() {
        if (mDialog != null && !this.isShown())
            mDialog.show();
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }
}
