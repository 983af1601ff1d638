/*
 * Shows a non-cancelable download progress dialog with a version label, a percentage text and a
 * progress bar that callers update. The dialog is built and shown as soon as it is constructed,
 * and show and dismiss only act when they would change its visibility.
 */
package com.alsalio.nktms.ui.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsalio.nktms.R;

public final class DownloadingDialog{

	protected Context mContext;

	protected AlertDialog mAlertDialog;

	protected Window mWindow;
	
	protected TextView versionTV;

	protected TextView percentageTV;
	
	protected ProgressBar downloadingProgress;
	
	public DownloadingDialog(Context context) {
		this.mContext = context;
		initView();
	}

	protected void initView() {
		mAlertDialog = new AlertDialog.Builder(mContext).create();
		mAlertDialog.setCancelable(false);
		// Shown before setContentView so that the custom layout replaces the content the
		// AlertDialog sets up when it is first shown.
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setContentView(R.layout.alert_dialog_downloading);
		
		versionTV = (TextView) mWindow.findViewById(R.id.downloading_version);
		percentageTV = (TextView) mWindow.findViewById(R.id.downloading_percentage);
		downloadingProgress = (ProgressBar) mWindow.findViewById(R.id.downloading_progressbar);
		downloadingProgress.setProgress(0);

		DisplayMetrics dm = new DisplayMetrics();
		mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Leaves 50 pixels of margin in total; for example, a 1080-pixel-wide screen gives a
		// 1030-pixel-wide dialog.
		mWindow.getAttributes().width = dm.widthPixels - 50;
		mWindow.setAttributes(mWindow.getAttributes());
	}
	
	public void setVersion(String version) {
		versionTV.setText(version);
	}
	
	/**
	 * The text and the bar are set separately, so the caller has to keep the percentage string and
	 * the progress value consistent.
	 */
	public void setPercentage(String percentage, int progress) {
		percentageTV.setText(percentage);
		downloadingProgress.setProgress(progress);
	}
	
	public void dismiss(){
		if (mAlertDialog!=null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}
	
	public void show(){
		if (mAlertDialog!=null && !mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}
	
	public boolean isShowing() {
		return mAlertDialog!=null && mAlertDialog.isShowing();
	}
}
