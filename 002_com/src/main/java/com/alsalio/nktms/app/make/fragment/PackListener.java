/*
 * Writes the picked pack string into the cargo block's pack value. The listener itself changes no
 * other field of the fragment.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * The pack picked in ModifyOrderFragment's list.
 */
class PackListener implements ItemSelectListener<String> {
	private final ModifyOrderFragment fragment;
	private final List<String> packs;

	PackListener(ModifyOrderFragment fragment, List<String> packs) {
		this.fragment = fragment;
		this.packs = packs;
	}

	@Override
	public void onItemSelected(String item, View anchorView) {
		fragment.cargoView.setPackValue(item);
	}
}
