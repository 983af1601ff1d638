/*
 * Builds and immediately shows an AlertDialog whose window content is the custom_alert_dialog
 * layout, with a title, message, prompt and two buttons. The constructor does all setup through
 * initView, so the setters below only change views that already exist and are already on screen.
 * Empty text passed to a text setter hides the matching view instead of leaving blank space. The
 * dialog object is kept after dismiss, so show and dismissOrShow can bring the same instance back.
 */
package com.alsalio.nktms.lib.xbase.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.nktms.lib.xbase.R;
import com.alsalio.normandie.utils.ValidateUtil;

public class CustomDialog {

    private TextView titleTv, promptTv, msgTv;
    private AlertDialog mDialog;
    private Context mContext;
    private Window mWindow;
    private Button leftBtn, rightBtn;

    public CustomDialog(Context context) {
        mContext = context;
        initView(true);
    }

    public CustomDialog(Context context, boolean cancelable) {
        mContext = context;
        initView(cancelable);
    }

    /**
     * Show must run before getWindow and setContentView here, because the content and width are
     * applied to the window of a dialog that is already shown. Width is the display width less 50
     * pixels, e.g. 1080 becomes 1030; height is left to the layout.
     */
    protected void initView(boolean cancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        mDialog.setCancelable(cancelable);
        mWindow = mDialog.getWindow();
        mWindow.setContentView(R.layout.custom_alert_dialog);
        titleTv = (TextView) mWindow.findViewById(R.id.match_title);
        msgTv = (TextView) mWindow.findViewById(R.id.match_message);
        promptTv = (TextView) mWindow.findViewById(R.id.match_prompt);
        leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
        rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);
        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.width = dm.widthPixels - 50;
        mWindow.setAttributes(params);
    }

    public void setTitle(CharSequence title) {

        // A null title, or one that ValidateUtil.validateEmpty reports as empty, hides the title
        // view; nothing in this class makes it visible again.
        if (title == null || ValidateUtil.validateEmpty(title.toString())) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(title);
        }
    }

    public void setPrompt(CharSequence prompt) {
        if (TextUtils.isEmpty(prompt)) {
            promptTv.setVisibility(View.GONE);
        } else {
            promptTv.setText(prompt);
        }
    }

    public void setContent(CharSequence content) {
        if (TextUtils.isEmpty(content)) {
            msgTv.setVisibility(View.GONE);
        } else {
            msgTv.setText(content);
        }
    }

    /**
     * 设置右边的按钮文字和监听回调，文字为空时隐藏按钮
     *
     * @param text
     * @param confirmListener
     */
    public void setRightButton(CharSequence text, View.OnClickListener confirmListener) {
        // Empty or null text hides both the right button and the divider it shares with the left
        // button; the listener is attached either way.
        if (!TextUtils.isEmpty(text)) {
            rightBtn.setText(text);
        } else {
            rightBtn.setVisibility(View.GONE);
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightBtn.setOnClickListener(confirmListener);
    }

    /**
     * 设置左边的监听回调
     *
     * @param text
     * @param listener
     */
    public void setLeftListener(CharSequence text, View.OnClickListener listener) {
        // Any call here makes the dialog non-cancelable, overriding the constructor flag, so the
        // back key no longer closes it.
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
     * 取消或者显示对话框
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

    /**
     * 取消对话框，
     * 取消后再显示，则调用show() 或 dismissOrShow()
     */
    public void dismiss() {
        // mDialog is kept, so a later show() redisplays the same views and listeners.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 重新显示已取消的对话框
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 设置消息内容显示的位置
     * Gravity.LEFT
     * Gravity.CENTER
     * Gravity.RIGHT
     *
     * @param gravity
     */
    public void setContentGravity(int gravity) {
        msgTv.setGravity(gravity);
    }

}
