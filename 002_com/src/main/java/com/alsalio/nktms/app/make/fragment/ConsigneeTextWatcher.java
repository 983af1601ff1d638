package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.view.make.OnTextChangedListener;

/**
 * Typing the consignee's phone in ModifyOrderFragment drops the picked customer and, with a name
 * and phone given, looks the customers up after a pause; the save button follows the input.
 */
class ConsigneeTextWatcher implements OnTextChangedListener {
	private final ModifyOrderFragment fragment;

	ConsigneeTextWatcher(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		fragment.cancelPendingSearch();
		fragment.consigneeModel = null;
	}

	@Override
	public void afterTextChanged(String text) {
		if (fragment.consigneeView.hasFocusToPhone()) {
			if (text.length() == 0) {
				fragment.consigneeView.setSaveButtonVisibility(View.GONE);
			} else if (!fragment.consigneeView.getName().isEmpty()) {
				fragment.consigneeView.setSaveButtonVisibility(View.GONE);
				fragment.scheduleCustomerSearch(text, true, true);
			}
		}
	}
}
