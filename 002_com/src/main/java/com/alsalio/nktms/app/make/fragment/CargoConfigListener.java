package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.config.BillConfig;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * The cargo row picked in ModifyOrderFragment's list is added to the cargo block.
 */
class CargoConfigListener implements ItemSelectListener<BillConfig> {
	private final ModifyOrderFragment fragment;
	private final List<BillConfig> configs;

	CargoConfigListener(ModifyOrderFragment fragment, List<BillConfig> configs) {
		this.fragment = fragment;
		this.configs = configs;
	}

	@Override
	public void onItemSelected(BillConfig item, View anchorView) {
		fragment.cargoView.addConfigItem(item);
	}
}
