/*
 * Shows a dialog with a start and an end quantity field and up to two buttons. The constructor
 * builds and displays it at once through initView, which also schedules the soft keyboard and caps
 * both fields at maxCount while typing. Callers then call setMaxCount to seed the range
 * 1..maxCount, wire the buttons, and read the range back with getStart and getEnd.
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

public class LabelRepairEditDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private Window mWindow;
    private EditText startEt, endEt;
    private Button leftBtn, rightBtn;
    /**
     * Upper bound for both fields; -1, or any value up to zero, turns the cap off in the watchers
     * below.
     */
    private int maxCount = -1;

    public LabelRepairEditDialog(Context context) {
        mContext = context;
        initView(true);
    }

    public LabelRepairEditDialog(Context context, boolean isCancelable) {
        mContext = context;
        initView(isCancelable);
    }

    protected void initView(boolean isCancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        // Placeholder view that accepts text input; AlertDialog keeps its window from taking the
        // soft keyboard unless its view takes text. The layout set below replaces it.
        mDialog.setView(new EditText(mContext));
        mWindow = mDialog.getWindow();
        // Shown before setContentView so the custom layout replaces the content the dialog
        // installs on first show; the views are looked up only after this.
        mDialog.show();
        mDialog.setCancelable(isCancelable);
        mWindow.setContentView(R.layout.dialog_label_repair_edit);
        startEt = (EditText) mWindow.findViewById(R.id.start_quantity_et);
        endEt = (EditText) mWindow.findViewById(R.id.end_quantity_et);
        leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
        rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);
        // One-shot timer: after 300 ms it requests the keyboard for the start field, then cancel
        // ends the timer thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                showInput();
                timer.cancel();
            }
        }, 300);
        startEt.setFocusable(true);
        final DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dialog width is the screen width minus 50 px, for example 1080 becomes 1030.
        mWindow.getAttributes().width = dm.widthPixels - 50;
        mWindow.setAttributes(mWindow.getAttributes());
        startEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps only non-empty numeric text above a positive maxCount. With maxCount 20,
                // typing 25 rewrites the field to 20; setText fires this watcher again, but 20 is
                // not above 20, so it stops there.
                if (maxCount > 0 && s.length() != 0 && ValidateUtil.validateNumeric(s.toString()) && Integer.parseInt(s.toString()) > maxCount) {
                    startEt.setText(String.valueOf(maxCount));
                }
            }
        });
        endEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same clamp as the start field, applied to the end field.
                if (maxCount > 0 && s.length() != 0 && ValidateUtil.validateNumeric(s.toString()) && Integer.parseInt(s.toString()) > maxCount) {
                    endEt.setText(String.valueOf(maxCount));
                }
            }
        });
    }

    private void showInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(startEt, 0);
        }
    }

    /**
     * Stores the limit first so the watchers use it. The end field becomes maxCount, which is not
     * above itself and so stays. The start field becomes 1, with focus and the cursor after it.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        endEt.setText(String.valueOf(this.maxCount));
        startEt.setText("1");
        startEt.requestFocus();
        startEt.setSelection(startEt.length());
    }

    /**
     * Empty or null text hides the button and the shared divider; the listener is attached either
     * way.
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
        // Any call makes the dialog non-cancelable, whatever flag the constructor got.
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

    /**
     * 获取开始的单号
     */
    public int getStart() {
        // Returns 1 instead when the field is empty or not an integer.
        try {
            return Integer.parseInt(startEt.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * 获取结束的单号
     */
    public int getEnd() {
        try {
            return Integer.parseInt(endEt.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 1;
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }
}
