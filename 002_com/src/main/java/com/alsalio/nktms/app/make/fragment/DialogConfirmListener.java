/*
 * Closes the one dialog given at construction with cancel(), so each dialog needs its own listener
 * instance.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.lib.xbase.widget.MessageDialog;

/**
 * "确定" of ModifyOrderFragment's message dialog closes it.
 */
class DialogConfirmListener implements View.OnClickListener {
	private final ModifyOrderFragment fragment;
	private final MessageDialog dialog;

	DialogConfirmListener(ModifyOrderFragment fragment, MessageDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
