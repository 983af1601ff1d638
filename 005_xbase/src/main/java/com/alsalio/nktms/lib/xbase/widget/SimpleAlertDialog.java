/*
 * Builds and shows a two-button AlertDialog from the alert_dialog layout as soon as it is
 * constructed. Both buttons share mClickListener. The left button cancels the dialog, which fires
 * any listener given to setCancelButton, and the right button runs the confirm listener and then
 * dismisses. setLeftListener replaces the left button's shared handling with the caller's listener
 * and makes the dialog non-cancelable.
 */
package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.nktms.lib.xbase.R;
import com.alsalio.normandie.utils.ValidateUtil;

public class SimpleAlertDialog {

    protected TextView titleTextView, messageTextView;
    protected AlertDialog mAlertDialog;
    protected Context mContext;
    protected Window mWindow;
    protected Button leftButton, rightButton;
    protected View.OnClickListener mConfirmListener;
    /**
     * Read by initView, so the two-argument constructor assigns it before calling initView; it
     * defaults to true.
     */
    protected boolean mShowLeftBtn = true;

    public SimpleAlertDialog(Context context) {
        mContext = context;
        initView();
    }

    public SimpleAlertDialog(Context context, boolean showLeftBtn) {
        mContext = context;
        mShowLeftBtn = showLeftBtn;
        initView();
    }

    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.alert_dialog);
        titleTextView = (TextView) mWindow.findViewById(R.id.simple_title);
        messageTextView = (TextView) mWindow.findViewById(R.id.simple_message);
        leftButton = (Button) mWindow.findViewById(R.id.left_button);
        // mClickListener comes from a field initializer, so it is already set when the constructor
        // body reaches initView.
        leftButton.setOnClickListener(mClickListener);
        leftButton.setVisibility(mShowLeftBtn ? View.VISIBLE : View.GONE);
        // Without a left button the divider is hidden too, leaving the right button alone.
        if (!mShowLeftBtn) {
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightButton = (Button) mWindow.findViewById(R.id.right_button);
        rightButton.setOnClickListener(mClickListener);
        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = mWindow.findViewById(R.id.root).getLayoutParams();
        // The target width is the display width less 50 pixels, e.g. 1080 becomes 1030; it is
        // written into the root view's existing LayoutParams.
        params.width = dm.widthPixels - 50;
    }

    /**
     * @param visibility {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}.
     */
    public void setTitleVisibility(int visibility) {
        titleTextView.setVisibility(visibility);
    }

    /**
     * @param visibility {@link View#VISIBLE}, {@link View#INVISIBLE}, {@link View#GONE}.
     */
    public void setContentVisibility(int visibility) {
        messageTextView.setVisibility(visibility);
    }

    /**
     * Get the TextView where the dialog display the content.
     */
    public TextView getMessageTextView() {
        return messageTextView;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setMessage(String msg) {
        messageTextView.setText(msg);
    }

    public void setCancelButton(String name, DialogInterface.OnCancelListener cancelListener) {
        // An empty name keeps the left button's layout text; the cancel listener runs on any
        // cancel, including the left button and, while the dialog is cancelable, the back key.
        if (!"".equals(name)) {
            leftButton.setText(name);
        }
        mAlertDialog.setOnCancelListener(cancelListener);
    }

    public void setConfirmButton(String name, View.OnClickListener confirmListener) {
        // name must not be null, and an empty name keeps the layout text. The listener is stored
        // and then called by mClickListener before the dialog is dismissed.
        if (!name.equals("")) {
            rightButton.setText(name);
        }
        mConfirmListener = confirmListener;
    }

    /**
     * 设置左边的监听回调
     *
     * @param name
     * @param listener
     */
    public void setLeftListener(String name, View.OnClickListener listener) {
        // From here on the left button no longer cancels the dialog, so it does not trigger an
        // OnCancelListener from setCancelButton.
        mAlertDialog.setCancelable(false);
        if (!ValidateUtil.validateEmpty(name)) {
            leftButton.setText(name);
        }
        leftButton.setOnClickListener(listener);
    }

    /**
     * 取消或者显示对话框
     */
    public void dismissOrShow() {
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            } else {
                mAlertDialog.show();
            }
        }
    }

    /**
     * 取消对话框，
     * 取消后再显示，则调用show() 或 dismissOrShow()
     */
    public void close() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 重新显示已关闭的对话框
     */
    public void show() {
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public boolean isShown() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    public void setConfirmText(CharSequence text) {
        rightButton.setText(text);
    }

    public void setCancelButtonVisibility(int visibility) {
        leftButton.setVisibility(visibility);
        // The divider follows the left button's visibility.
        mWindow.findViewById(R.id.button_divider).setVisibility(visibility);
    }

    protected final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.left_button) {
                // cancel() rather than dismiss() so the OnCancelListener set in setCancelButton
                // runs.
                mAlertDialog.cancel();
            } else if (id == R.id.right_button) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(view);
                }
                // The dialog closes even when no confirm listener was given.
                mAlertDialog.dismiss();
            }
        }
    };

}
