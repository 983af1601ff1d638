package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.view.make.ExpensesView;

/**
 * A focused fee field scrolls ModifyOrderFragment's fee block into view.
 */
class RecentStationTypeToken implements ExpensesView.FocusChangedListener {
	private final ModifyOrderFragment fragment;

	RecentStationTypeToken(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChanged(View v, boolean hasFocus) {
		fragment.scrollToView(fragment.expensesView);
	}
}
