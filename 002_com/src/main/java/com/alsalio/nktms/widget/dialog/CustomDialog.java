/*
 * Creates and shows a centred alert dialog as soon as it is constructed, using custom_alert_dialog
 * with a title, message, prompt, check box and left and right buttons. Each text setter shows its
 * part for non-empty text and hides it otherwise, so callers configure an already visible dialog.
 * The setters use the cached views without null checks and rely on the dialog window existing.
 * Setting a left button makes the dialog non-cancelable, and an empty label for either button
 * hides the shared button divider.
 */
package com.alsalio.nktms.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.utils.ValidateUtil;

public class CustomDialog {
    private Context mContext;
    private AlertDialog mDialog;
    private TextView titleTv, msgTv, promptTv;

    private Button leftBtn, rightBtn;
    private CheckBox checkBox;
    private Window mWindow;

    public CustomDialog(Context context) {
        this.mContext = context;
        // Defaults to a cancelable dialog.
        initView(true);
    }

    public CustomDialog(Context context, boolean canTouchModel) {
        this.mContext = context;
        initView(canTouchModel);
    }

    /**
     * The dialog is shown before setContentView so that the custom layout replaces the
     * AlertDialog's own one; the view fields stay null if there is no window.
     */
    protected void initView(boolean canTouchModel) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setCancelable(canTouchModel);
        mWindow = mDialog.getWindow();

        if (mWindow != null) {
            mWindow.setContentView(R.layout.custom_alert_dialog);

            titleTv = (TextView) mWindow.findViewById(R.id.match_title);
            msgTv = (TextView) mWindow.findViewById(R.id.match_message);
            promptTv = (TextView) mWindow.findViewById(R.id.match_prompt);
            leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
            rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);
            checkBox = (CheckBox) mWindow.findViewById(R.id.match_check_box);

            DisplayMetrics d = new DisplayMetrics();
            mWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Width is the screen width in pixels minus 50 pixels, e.g. 1080 becomes 1030.
            lp.width = d.widthPixels - 50;
            mWindow.setAttributes(lp);

            // Clearing these hides title, prompt and message until a caller supplies text.
            setTitle("");
            setPrompt("");
            setContent("");
        }
    }

    public void setTitle(CharSequence title) {
        // A null title hides the view; any other title is hidden or shown according to
        // ValidateUtil.validateEmpty on its string form.
        if (title == null || ValidateUtil.validateEmpty(title.toString())) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }
    }

    /**
     * Takes a color resource id, resolved through ContextCompat, not a raw color value.
     */
    public void setTitleColor(int colorRes) {
        titleTv.setTextColor(ContextCompat.getColor(titleTv.getContext(), colorRes));
    }

    public void setPrompt(CharSequence prompt) {
        if (TextUtils.isEmpty(prompt)) {
            promptTv.setVisibility(View.GONE);
        } else {
            promptTv.setVisibility(View.VISIBLE);
            promptTv.setText(prompt);
        }
    }

    public void setContent(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            msgTv.setVisibility(View.GONE);
        } else {
            msgTv.setVisibility(View.VISIBLE);
            msgTv.setText(content);
        }
    }

    /**
     * The click listener is attached even when the button is hidden; once the divider is hidden,
     * none of these setters show it again.
     */
    public void setRightButton(CharSequence text, View.OnClickListener click) {
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(text);
        } else {
            rightBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }

        rightBtn.setOnClickListener(click);
    }

    public void setLeftListener(CharSequence text, View.OnClickListener click) {
        // Any call, even with empty text, turns cancelable off, so back and outside touches no
        // longer close the dialog.
        mDialog.setCancelable(false);
        if (!TextUtils.isEmpty(text)) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(text);
        } else {
            leftBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }

        leftBtn.setOnClickListener(click);
    }

    /**
     * Empty text hides the check box and leaves its checked state unchanged.
     */
    public void setCheckBox(CharSequence text, boolean checked) {
        if (!TextUtils.isEmpty(text)) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(text);
            checkBox.setChecked(checked);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Lets callers read the checked state after the user acts.
     */
    public CheckBox getCheckBox() {
        return checkBox;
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

    /**
     * mDialog is kept, so show() or dismissOrShow() can bring the same dialog back.
     */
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
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Applies to the message text only.
     */
    public void setContentGravity(int gravity) {
        msgTv.setGravity(gravity);
    }
}
