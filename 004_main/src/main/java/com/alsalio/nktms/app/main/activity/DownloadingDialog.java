/*
 * Wraps an AlertDialog that shows a download's version text, a percentage label and a progress
 * bar. The constructor builds and shows the dialog at once, so callers only update it through
 * setVersion and setPercentage. show, dismiss and isShowing each first check for a null dialog and
 * its current state.
 */
package com.alsalio.nktms.app.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsalio.nktms.app.main.R;

final public class DownloadingDialog {

    protected AlertDialog mAlertDialog;

    protected TextView versionTV;

    protected TextView percentageTV;

    protected ProgressBar downloadingProgress;

    protected Window mWindow;

    protected Context mContext;

    public DownloadingDialog(Context context) {
        this.mContext = context;
        initView();
    }

    protected void initView() {
        this.mAlertDialog = new AlertDialog.Builder(this.mContext).create();
        // The dialog is shown before its window content is replaced, so the custom layout is
        // installed over the dialog's own content and findViewById finds the custom views.
        this.mAlertDialog.show();
        this.mWindow = mAlertDialog.getWindow();
        this.mWindow.setContentView(R.layout.alert_dialog_downloading);
        this.versionTV = (TextView) this.mWindow.findViewById(R.id.downloading_version);
        this.percentageTV = (TextView) this.mWindow.findViewById(R.id.downloading_percentage);
        this.downloadingProgress = (ProgressBar) this.mWindow.findViewById(R.id.downloading_progressbar);

        downloadingProgress.setProgress(0);
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        this.mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is the screen width minus 50 pixels, e.g. a 1080 px screen gives 1030.
        // setAttributes is needed for the changed width to take effect.
        mWindow.getAttributes().width = dm.widthPixels - 50;
        mWindow.setAttributes(mWindow.getAttributes());
    }

    public void setVersion(String version) {
        this.versionTV.setText(version);
    }

    /**
     * The label text and the bar value are set separately, so callers must keep them in step, e.g.
     * "42%" with 42.
     */
    public void setPercentage(String percentage, int progress) {
        this.percentageTV.setText(percentage);
        downloadingProgress.setProgress(progress);
    }

    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public boolean isShowing() {
        return (mAlertDialog != null && mAlertDialog.isShowing());
    }

}
