package com.alsalio.nktms.app.make.fragment;

import android.app.Activity;

/**
 * Shortly after a waybill is modified, ModifyOrderFragment's screen closes with result 65537 so
 * the screen below reloads the waybill.
 */
class ReloadTask implements Runnable {
	private final ModifyOrderFragment fragment;

	ReloadTask(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.setResult(65537);
			activity.finish();
		}
	}
}
