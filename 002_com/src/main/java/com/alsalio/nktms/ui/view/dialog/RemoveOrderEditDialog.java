/*
 * Shows a dialog with one free-text field, a scan icon and up to two buttons; building an instance
 * displays it immediately. initView looks up these views, sizes the window and opens the soft
 * keyboard after a short delay. Callers hook the icon through setScanPhoneCode, write the field
 * with setContent and read it with getEdittextContent. The buttons are wired through
 * setRightButton and setLeftListener.
 */
package com.alsalio.nktms.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alsalio.nktms.R;

import java.util.Timer;
import java.util.TimerTask;

public class RemoveOrderEditDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private Window mWindow;
    private EditText edittext;
    private ImageView ivScane;
    private Button leftBtn, rightBtn;

    public RemoveOrderEditDialog(Context mContext, boolean isCancelable) {
        this.mContext = mContext;
        initView(isCancelable);
    }

    protected void initView(boolean isCancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        // Text-accepting placeholder so AlertDialog lets the window take the soft keyboard; the
        // layout set below replaces it.
        mDialog.setView(new EditText(mContext));
        mWindow = mDialog.getWindow();
        // Shown before setContentView so the custom layout replaces the content installed on first
        // show; findViewById works only afterwards.
        mDialog.show();
        mDialog.setCancelable(isCancelable);
        mWindow.setContentView(R.layout.dialog_remove_order_view);
        edittext = (EditText) mWindow.findViewById(R.id.ed_dialog_id);
        ivScane = (ImageView) mWindow.findViewById(R.id.iv_scan_phone_remove_id);
        leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
        rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);
        final Timer timer = new Timer();
        // After 300 ms, requests the keyboard for the field once; cancel then ends the timer
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showInput();
                timer.cancel();
            }
        }, 300);
        edittext.setFocusable(true);
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        final DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 50 px, e.g. 720 gives 670.
        mWindow.getAttributes().width = dm.widthPixels - 50;
        mWindow.setAttributes(mWindow.getAttributes());
    }

    private void showInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edittext, 0);
        }
    }

    /**
     * The icon gets no other handler in this class; this listener is its only behavior.
     */
    public void setScanPhoneCode(View.OnClickListener listener) {
        ivScane.setOnClickListener(listener);
    }

    /**
     * Empty or null text hides the button and the divider between the buttons; the listener is set
     * regardless.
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
        // Any call makes the dialog non-cancelable, overriding the constructor flag.
        mDialog.setCancelable(false);
        if (!TextUtils.isEmpty(text)) {
            leftBtn.setText(text);
        } else {
            leftBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        leftBtn.setOnClickListener(listener);
    }

    /**
     * Toggles the same dialog, so the field text persists across hides.
     */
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

    public void show() {
        if (mDialog != null && !this.isShown())
            mDialog.show();
    }

    /**
     * 获取编辑框内容
     */
    public String getEdittextContent() {

        // Returns the raw text, which may be empty; nothing here trims or validates it.
        return edittext.getText().toString();
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }


    public interface InterfaceEditListener {
        int onClickGetJudgeDismiss(String content);
    }

    /**
     * Replaces the field text; the cursor is not moved here.
     */
    public void setContent(String code) {
        edittext.setText(code);
    }

}
