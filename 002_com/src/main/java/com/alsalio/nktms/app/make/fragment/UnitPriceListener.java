/*
 * Writes the price unit picked from a popup of MakeUnit items into the fragment's cargo view, as a
 * label and the unit's status. The list given at construction is stored but not read here.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.MakeUnit;

import java.util.List;

/**
 * The price unit picked in ModifyOrderFragment, shown as "元 / unit".
 */
class UnitPriceListener implements ItemSelectListener<MakeUnit> {
	private final ModifyOrderFragment fragment;
	private final List<MakeUnit> units;

	UnitPriceListener(ModifyOrderFragment fragment, List<MakeUnit> units) {
		this.fragment = fragment;
		this.units = units;
	}

	@Override
	public void onItemSelected(MakeUnit item, View anchorView) {
		// The label is built from the item's text, so an item whose text is 件 shows "元 / 件";
		// getStatus travels with it to setUnitValue.
		fragment.cargoView.setUnitValue(String.format("元 / %s", item.getItemTxt()), item.getStatus());
	}
}
