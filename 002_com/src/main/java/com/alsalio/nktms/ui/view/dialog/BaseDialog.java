/*
 * Wraps an Android Dialog for subclasses, which supply their content through buildUI. The dialog
 * is built lazily on the first open(). initView creates and shows it, sizes its window to the
 * screen width and/or height when asked, makes the background transparent, sets the gravity and
 * then calls buildUI. Later open() and close() calls show or dismiss that same Dialog, running the
 * onOpen and onClose hooks around it.
 */
package com.alsalio.nktms.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog { 

	protected Activity mActivity;

	protected Window mWindow;
	
	protected Dialog mDialog;
	
	private boolean mFullWidth;
	
	private boolean mFullHeight;

	private int mGravity;

	private boolean mIsInit;

	public BaseDialog(Activity activity) {
		this.mActivity = activity;
		this.mGravity = Gravity.CENTER;
	}
	
	public BaseDialog(Activity activity, boolean isFullWidth, boolean isFullHeight, int gravity) {
		this(activity);
		this.mFullWidth = isFullWidth;
		this.mFullHeight = isFullHeight;
		this.mGravity = gravity;
	}

	public boolean isOpening() {
		return mDialog != null && mDialog.isShowing();
	}

	/**
	 * On the first call initView has already shown the dialog, so isOpening() is true and the
	 * second block is skipped; onOpen runs once either way.
	 */
	public void open() {
		if (!mIsInit) {
			initView();
			mIsInit = true;
			onOpen();
		}
		
		if (!isOpening()) {
			onOpen();
			mDialog.show();
		}
	}

	public void close() {
		if (!isOpening()) {
			return;
		}
		onClose();
		mDialog.dismiss();
	}

	private void initView() {
		mDialog = new Dialog(mActivity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true); 
		
		// 自动适应屏幕大小
		if (mFullWidth || mFullHeight) {
			Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			defaultDisplay.getMetrics(dm);
			if (mFullWidth) {
				lp.width = dm.widthPixels;
			}
			if (mFullHeight) {
				lp.height = dm.heightPixels;
			}
			mDialog.getWindow().setAttributes(lp);
		}

		mWindow = mDialog.getWindow();
		// A colour value of 0 is fully transparent, so only the layout set in buildUI is drawn.
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setGravity(mGravity);

		buildUI();
	}

	protected abstract void buildUI();

	protected void onOpen() {

	}

	protected void onClose() {

	}

}
