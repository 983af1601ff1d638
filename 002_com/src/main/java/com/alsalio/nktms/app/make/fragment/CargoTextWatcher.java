/*
 * Base watcher: any edit first cancels the fragment's pending lookup. afterTextChanged is empty
 * here; subclasses such as ArrivedTextWatcher override it.
 */
package com.alsalio.nktms.app.make.fragment;

import com.alsalio.nktms.view.make.OnTextChangedListener;

/**
 * Typing in ModifyOrderFragment's cargo block drops a pending lookup.
 */
class CargoTextWatcher implements OnTextChangedListener {
	/**
	 * Package-visible so that subclasses can reach the fragment.
	 */
	final ModifyOrderFragment fragment;

	CargoTextWatcher(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		fragment.cancelPendingSearch();
	}

	@Override
	public void afterTextChanged(String text) {
	}
}
