/*
 * Wraps an AlertDialog whose window content is replaced by a custom layout holding a title, a
 * message and a left and a right button. The dialog is built and shown inside the constructor, and
 * all view fields are looked up there, so every setter works on a dialog that is already visible.
 * The left button calls cancel(), which fires the listener registered through setCancelButton. The
 * right button runs the stored confirm listener and then dismisses. setLeftListener replaces the
 * shared click handler on the left button.
 */
package com.alsalio.nktms.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.utils.ValidateUtil;

public class SimpleAlertDialog {

    protected Context mContext;
    private AlertDialog mAlertDialog;

    private TextView titleTextView;
    private TextView messageTextView;
    private Button leftButton;
    private View.OnClickListener mConfirmListener;
    protected Window mWindow;
    private Button rightButton;

    /**
     * Defaults to true; only the two-argument constructor changes it, and it must be assigned
     * before initView reads it.
     */
    private boolean mShowLeftBtn = true;

    public SimpleAlertDialog(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public SimpleAlertDialog(Context mContext, boolean showCancelBtn) {
        this.mContext = mContext;
        this.mShowLeftBtn = showCancelBtn;
        initView();
    }

    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        // show() runs before setContentView so the custom layout replaces the content AlertDialog
        // installs when it is first shown; content set earlier would be overwritten.
        mAlertDialog.show();

        mWindow = mAlertDialog.getWindow();
        // Every setter below assumes this branch ran; without a window the view fields stay null.
        if (mWindow != null) {
            mWindow.setContentView(R.layout.alert_dialog);
            titleTextView = mWindow.findViewById(R.id.simple_title);
            messageTextView = mWindow.findViewById(R.id.simple_message);

            leftButton = mWindow.findViewById(R.id.left_button);
            leftButton.setOnClickListener(mClickListener);
            leftButton.setVisibility(mShowLeftBtn ? View.VISIBLE : View.GONE);
            // The divider is hidden together with the left button, matching
            // setCancelButtonVisibility, which toggles both.
            if (!mShowLeftBtn) {
                mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
            }
            rightButton = mWindow.findViewById(R.id.right_button);
            rightButton.setOnClickListener(mClickListener);
        }
    }

    public void setTitleVisibility(int visible){
        titleTextView.setVisibility(visible);
    }

    public void setContentVisibility(int visible){
        messageTextView.setVisibility(visible);
    }

    public TextView getMessageTextView() {
        return messageTextView;
    }

    public void setTitle(String title) {
        this.titleTextView.setText(title);
    }

    public void setMessage(String message) {
        this.messageTextView.setText(message);
    }

    public void setCancelButton(String text, final DialogInterface.OnCancelListener listener) {
        // An empty string keeps the layout's label. The listener goes on the dialog's cancel
        // event, which fires when the left button calls cancel() and on back press while the
        // dialog is cancelable.
        if (!"".equals(text)) {
            leftButton.setText(text);
        }
        mAlertDialog.setOnCancelListener(listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        if (!text.equals("")) {
            rightButton.setText(text);
        }
        // Stored rather than attached; mClickListener calls it before dismissing the dialog.
        mConfirmListener = listener;
    }

    public void setLeftListener(String text, final View.OnClickListener listener){
        // With the left button no longer calling cancel() and the dialog not cancelable, the
        // cancel listener from setCancelButton no longer fires from that button or from back
        // press.
        mAlertDialog.setCancelable(false);
        if(!ValidateUtil.validateEmpty(text))
            leftButton.setText(text);
        leftButton.setOnClickListener(listener);
    }

    public void dismissOrShow() {
        if(mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            } else {
                mAlertDialog.show();
            }
        }
    }

    public void close(){
        if(mAlertDialog != null && mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }
    }

    public void show(){
        if(mAlertDialog != null && !mAlertDialog.isShowing()){
            mAlertDialog.show();
        }
    }

    public boolean isShown(){
        return mAlertDialog != null && mAlertDialog.isShowing();
    }


    public void setConfirmText(CharSequence text) {
        rightButton.setText(text);
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.left_button) {
                // cancel() rather than dismiss() so the OnCancelListener from setCancelButton
                // runs.
                mAlertDialog.cancel();
            } else if (id == R.id.right_button) {
                if(mConfirmListener != null) {
                    // Runs before dismiss(), so the callback still sees the dialog showing.
                    mConfirmListener.onClick(v);
                }
                mAlertDialog.dismiss();
            }
        }
    };

    public void setCancelButtonVisibility(int visibility){
        // Takes View.VISIBLE, INVISIBLE or GONE and applies the same value to the divider.
        leftButton.setVisibility(visibility);
        mWindow.findViewById(R.id.button_divider).setVisibility(visibility);
    }
}
