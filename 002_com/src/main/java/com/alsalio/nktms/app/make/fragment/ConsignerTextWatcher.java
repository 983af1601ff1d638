package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.view.make.OnTextChangedListener;

/**
 * Typing the consignor's phone in ModifyOrderFragment drops the picked customer and, with a name
 * and phone given, looks the customers up after a pause; the save button follows the input.
 */
class ConsignerTextWatcher implements OnTextChangedListener {
	private final ModifyOrderFragment fragment;

	ConsignerTextWatcher(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		fragment.cancelPendingSearch();
		fragment.consignerModel = null;
	}

	@Override
	public void afterTextChanged(String text) {
		if (fragment.consignerView.hasFocusToPhone()) {
			if (text.length() == 0) {
				fragment.consignerView.setSaveButtonVisibility(View.GONE);
			} else if (!fragment.consignerView.getName().isEmpty()) {
				fragment.consignerView.setSaveButtonVisibility(View.GONE);
				fragment.scheduleCustomerSearch(text, false, true);
			}
		}
	}
}
