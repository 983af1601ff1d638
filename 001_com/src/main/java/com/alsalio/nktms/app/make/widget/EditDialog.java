/*
 * A modal quantity picker. Constructing it builds an AlertDialog, shows it at once and replaces
 * its content with a custom layout that holds a number field, minus and plus controls and two
 * buttons. A TextWatcher keeps the field within 1..maxValue by reverting out-of-range input to the
 * last accepted value. The minus and plus clicks step the value and clamp it to the same range.
 * Callers then wire the buttons with setLeftListener and setRightButton and read the chosen number
 * with getCount.
 */
package com.alsalio.nktms.app.make.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;

public class EditDialog {
    private TextView addView;
    private TextView reduceView;
    private TextView leftBtn;
    private TextView rightBtn;
    private EditText editText;
    private AlertDialog mDialog;
    private Context mContext;
    private Window mWindow;
    /**
     * Last value the text watcher accepted, used as the fallback when an entry falls outside
     * 1..maxValue.
     */
    private int oldVal = 1;
    private int maxValue;

    public EditDialog(Context context, int maxValue) {
        mContext = context;
        this.maxValue = maxValue;
        // Seeds the field with the maximum, so a dialog built with maxValue 5 opens showing 5, and
        // 5 is also the fallback for the first bad entry.
        oldVal = maxValue;
        initView(false);
    }

    protected void initView(boolean cancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        // AlertDialog checks for an editable view when it installs its content to decide whether
        // its window may take the soft keyboard. This placeholder EditText makes it pass that
        // check, while the layout set below replaces the visible content.
        mDialog.setView(new EditText(mContext));
        mWindow = mDialog.getWindow();
        // 先显示对话框，再设置属性和布局文件
        mDialog.show();
        mDialog.setCancelable(cancelable);
        mWindow.setContentView(R.layout.editview_alert_dialog);
        editText = (EditText) mWindow.findViewById(R.id.edit_content);
        editText.setText(String.valueOf(oldVal));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    int val = Integer.parseInt(s.toString());
                    // Example with maxValue 5 and oldVal 5: typing 8 fails the check, so the text
                    // is reset to 5. That setText re-enters this method with 5, which passes and
                    // keeps oldVal at 5. Clearing the field skips the check entirely and leaves
                    // oldVal unchanged.
                    if (val > maxValue || val < 1) {
                        val = oldVal;
                        editText.setText(String.valueOf(val));
                    }
                    oldVal = val;
                }
            }
        });
        editText.setFocusable(true);

        reduceView = (TextView) mWindow.findViewById(R.id.eidt_reduce);
        reduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable val = editText.getText();
                if (val != null && val.length() > 0) {
                    Integer number = Integer.parseInt(val.toString());
                    number--;
                    // Floors at 1, so pressing minus on 1 leaves 1. The setText below also passes
                    // through the watcher.
                    number = number >= 1 ? number : 1;
                    editText.setText(String.valueOf(number));
                }
            }
        });

        addView = (TextView) mWindow.findViewById(R.id.edit_add);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable val = editText.getText();
                if (val != null && val.length() > 0) {
                    Integer number = Integer.parseInt(val.toString());
                    number++;
                    // Caps at maxValue, so with maxValue 5, pressing plus on 5 leaves 5.
                    number = number > maxValue ? maxValue : number;
                    editText.setText(String.valueOf(number));
                }
            }
        });

        leftBtn = (TextView) mWindow.findViewById(R.id.match_left_button);
        rightBtn = (TextView) mWindow.findViewById(R.id.match_right_button);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = mWindow.getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        WindowManager.LayoutParams params = mWindow.getAttributes();
        // The dialog width is the screen width in pixels less 50, which leaves a margin on the
        // sides.
        params.width = dm.widthPixels - 50;
        mWindow.setAttributes(params);
    }

    public int getCount() {
        // Returns 0 while the field is empty, which the watcher allows. Otherwise it returns the
        // shown value, which the watcher keeps within 1..maxValue.
        int count = 0;
        Editable val = editText.getText();
        if (val != null && val.length() > 0) {
            count = Integer.parseInt(val.toString());
        }
        return count;
    }

    public void setRightButton(CharSequence text, View.OnClickListener confirmListener) {
        // Empty text hides this button and the divider between the buttons, but the listener is
        // still attached.
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        } else {
            rightBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightBtn.setOnClickListener(confirmListener);
    }

    /**
     * 设置左边的按钮
     */
    public void setLeftListener(CharSequence left_text, View.OnClickListener listener) {
        // Adding a left button makes the dialog non-cancelable, so back-press and outside touches
        // no longer close it.
        mDialog.setCancelable(false);
        if (!TextUtils.isEmpty(left_text)) {
            leftBtn.setText(left_text);
        } else {
            leftBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        leftBtn.setOnClickListener(listener);
    }

    /**
     * 显示或隐藏dialog
     */
    public void dismissOrShow() {
        // Toggles the same dialog instance, so the entered value survives a hide and a later show.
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
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShown() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

}
