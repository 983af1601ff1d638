/*
 * Shows a dialog of six count rows, each a layout plus a text view, with up to two buttons. The
 * constructor builds and displays it through initView, which looks up every row. setCount then
 * shows each row whose count is positive, with the count followed by 单, and hides the rest, so one
 * call sets all six rows. The buttons are wired through setRightButton and setLeftListener, and
 * show, dismiss and dismissOrShow toggle the one AlertDialog.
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

public class UnloadSubmitDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private Window mWindow;
    private Button leftBtn, rightBtn;
    /**
     * Each count has a container view, toggled by setCount, and a text view inside it that shows
     * the number.
     */
    private View noScanView;
    private TextView noScanTv;
    private View shortCountView;
    private TextView shortCountTv;
    private View multiCountView;
    private TextView multiCountTv;
    private View fleeCountView;
    private TextView fleeCountTv;
    private View flyCountView;
    private TextView flyCountTv;
    private View errorCountView;
    private TextView errorCountTv;

    public UnloadSubmitDialog(Context context) {
        mContext = context;
        initView(true);
    }

    public UnloadSubmitDialog(Context context, boolean isCancelable) {
        mContext = context;
        initView(isCancelable);
    }

    protected void initView(boolean isCancelable) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mWindow = mDialog.getWindow();
        // Shown before setContentView so the layout replaces the content installed on first show;
        // only then can the row views be found.
        mDialog.show();
        mDialog.setCancelable(isCancelable);
        mWindow.setContentView(R.layout.dialog_unload_submit);
        leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
        rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);
        noScanView = mWindow.findViewById(R.id.no_scan_layout);
        noScanTv = (TextView) mWindow.findViewById(R.id.no_scan_tv);
        shortCountView = mWindow.findViewById(R.id.short_count_layout);
        shortCountTv = (TextView) mWindow.findViewById(R.id.short_count_tv);
        multiCountView = mWindow.findViewById(R.id.multi_count_layout);
        multiCountTv = (TextView) mWindow.findViewById(R.id.multi_count_tv);
        fleeCountView = mWindow.findViewById(R.id.flee_count_layout);
        fleeCountTv = (TextView) mWindow.findViewById(R.id.flee_count_tv);
        flyCountView = mWindow.findViewById(R.id.fly_count_layout);
        flyCountTv = (TextView) mWindow.findViewById(R.id.fly_count_tv);
        errorCountView = mWindow.findViewById(R.id.error_count_layout);
        errorCountTv = (TextView) mWindow.findViewById(R.id.error_count_tv);
        final DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 50 px, for example 1440 becomes 1390.
        mWindow.getAttributes().width = dm.widthPixels - 50;
        mWindow.setAttributes(mWindow.getAttributes());
    }

    /**
     * Each argument drives one row, in the order given. A row is shown only for a count above
     * zero, so zero and negative values hide it. Example: setCount(3, 0, 0, 1, 0, 0) shows the
     * first row as 3单 and the fourth as 1单, hiding the other four.
     */
    public void setCount(int noScanCount, int shortCount, int multiCount, int fleeCount, int flyCount, int errorCount) {
        if (noScanCount > 0) {
            noScanView.setVisibility(View.VISIBLE);
            // %s formats the int as its decimal digits, so 12 shows as 12单.
            noScanTv.setText(String.format("%s单", noScanCount));
        } else {
            // A row shown by an earlier call is hidden again here; its old text remains but is not
            // visible.
            noScanView.setVisibility(View.GONE);
        }
        if (shortCount > 0) {
            shortCountView.setVisibility(View.VISIBLE);
            shortCountTv.setText(String.format("%s单", shortCount));
        } else {
            shortCountView.setVisibility(View.GONE);
        }
        if (multiCount > 0) {
            multiCountView.setVisibility(View.VISIBLE);
            multiCountTv.setText(String.format("%s单", multiCount));
        } else {
            multiCountView.setVisibility(View.GONE);
        }
        if (fleeCount > 0) {
            fleeCountView.setVisibility(View.VISIBLE);
            fleeCountTv.setText(String.format("%s单", fleeCount));
        } else {
            fleeCountView.setVisibility(View.GONE);
        }
        if (flyCount > 0) {
            flyCountView.setVisibility(View.VISIBLE);
            flyCountTv.setText(String.format("%s单", flyCount));
        } else {
            flyCountView.setVisibility(View.GONE);
        }
        if (errorCount > 0) {
            errorCountView.setVisibility(View.VISIBLE);
            errorCountTv.setText(String.format("%s单", errorCount));
        } else {
            errorCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null text hides the button and the shared divider; the listener is set regardless.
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
        // Any call makes the dialog non-cancelable, whatever the constructor flag.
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
     * Toggles the same dialog; rows set by setCount stay as they were across hide and show.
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

    /**
     * Skipped when the dialog is already visible.
     */
    public void show() {
        if (mDialog != null && !this.isShown())
            mDialog.show();
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }
}
