/*
 * Routes the cargo block's three buttons to the fragment's pickers. The unit button passes on the
 * tapped text view; the pack and config buttons only open their lists.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.view.make.CargoView;

/**
 * The unit, pack and add buttons of ModifyOrderFragment's cargo block.
 */
class CargoButtonListener implements CargoView.OnActionButtonClickListener {
	private final ModifyOrderFragment fragment;

	CargoButtonListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUnitTypeClick(TextView unitView) {
		fragment.showUnitPicker(unitView);
	}

	@Override
	public void onPackTypeClick(View v) {
		fragment.showPackPicker();
	}

	@Override
	public void onConfigClicked(View v) {
		fragment.showCargoConfigPicker();
	}
}
