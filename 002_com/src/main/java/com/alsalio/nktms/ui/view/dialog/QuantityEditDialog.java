/*
 * Shows a dialog with one numeric field and up to two buttons, built and displayed as soon as it
 * is constructed. initView schedules the soft keyboard for the field. Once setMaxCount gives a
 * positive limit, the watcher clamps typed values to it. initInput seeds the text and getInput
 * reads it back as an int. The buttons are wired by setRightButton and setLeftListener, and show,
 * dismiss and dismissOrShow toggle the one AlertDialog held in mDialog.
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

import com.alsalio.nktms.R;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class QuantityEditDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private Window mWindow;
    private EditText edittext;
    private Button leftBtn, rightBtn;
    /**
     * Stays -1 until setMaxCount is called, which leaves the field uncapped.
     */
    private int maxCount = -1;

    public QuantityEditDialog(Context context, boolean isCancelable) {
        mContext = context;
        initView(isCancelable);
    }

    protected void initView(boolean isCancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        // Placeholder that accepts text input, so AlertDialog lets the window use the soft
        // keyboard; the layout set below replaces it.
        mDialog.setView(new EditText(mContext));
        mWindow = mDialog.getWindow();
        // Shown before setContentView so the layout replaces the content the dialog installs when
        // first shown.
        mDialog.show();
        mDialog.setCancelable(isCancelable);
        mWindow.setContentView(R.layout.dialog_quantity_edit);
        edittext = (EditText) mWindow.findViewById(R.id.ed_dialog_id);
        leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
        rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);
        final Timer timer = new Timer();
        // Runs once after 300 ms to open the keyboard for the field; cancel then stops the timer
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
                // With maxCount 10, entering 12 rewrites the field to 10; the rewrite fires the
                // watcher again, but 10 is not above 10. Empty and non-numeric text is left alone.
                if (maxCount > 0 && s.length() != 0 && ValidateUtil.validateNumeric(s.toString()) && Integer.parseInt(s.toString()) > maxCount) {
                    edittext.setText(String.valueOf(maxCount));
                }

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
     * Seeded text goes through the watcher, so it is clamped only if setMaxCount already ran. The
     * cursor is then placed at the end so typing appends.
     */
    public void initInput(String content) {
        edittext.setText(content);
        edittext.setSelection(edittext.getText().toString().length());
    }

    /**
     * Only stores the limit; text already in the field is checked on its next change.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setRightButton(CharSequence text, View.OnClickListener listener) {
        // Empty or null text hides this button and the divider; the listener is attached anyway.
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        } else {
            rightBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightBtn.setOnClickListener(listener);
    }

    public void setLeftListener(CharSequence text, View.OnClickListener listener) {
        // Makes the dialog non-cancelable whatever the constructor received.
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

    public void show() {
        if (mDialog != null && !this.isShown())
            mDialog.show();
    }

    public int getInput() {
        // Yields 0 when the field is empty or not an integer.
        try {
            return Integer.parseInt(edittext.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }

    public interface InterfaceEditListener {
        boolean onClickGetJudgeDismiss(String content);
    }
}
