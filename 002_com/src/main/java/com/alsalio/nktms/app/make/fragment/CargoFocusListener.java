package com.alsalio.nktms.app.make.fragment;

import com.alsalio.nktms.view.make.CargoView;

/**
 * A focused cargo field scrolls ModifyOrderFragment's cargo block into view.
 */
class CargoFocusListener implements CargoView.OnFocusChangedListener {
	private final ModifyOrderFragment fragment;

	CargoFocusListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChanged() {
		fragment.scrollToView(fragment.cargoView);
	}
}
