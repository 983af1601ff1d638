/*
 * Maps each of the fee block's three buttons to one fragment picker. The clicked view is not used,
 * so each list opens the same way whichever view was tapped.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.view.make.ExpensesView;

/**
 * The pay type, delivery type and add buttons of ModifyOrderFragment's fee block.
 */
class RefreshReceiver implements ExpensesView.ButtonClickListener {
	private final ModifyOrderFragment fragment;

	RefreshReceiver(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPayTypeClicked(View v) {
		fragment.showPayTypePicker();
	}

	@Override
	public void onPickTypeClicked(View v) {
		fragment.showPickTypePicker();
	}

	@Override
	public void onConfigClicked(View v) {
		fragment.showExpensesConfigPicker();
	}
}
