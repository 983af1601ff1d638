package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.constants.PickType;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

import java.util.List;

/**
 * The delivery type picked in ModifyOrderFragment; delivering needs the consignee's address,
 * which gets the focus.
 */
class PickTypeListener implements ItemSelectListener<PickType> {
	private final ModifyOrderFragment fragment;
	private final List<PickType> pickTypes;

	PickTypeListener(ModifyOrderFragment fragment, List<PickType> pickTypes) {
		this.fragment = fragment;
		this.pickTypes = pickTypes;
	}

	@Override
	public void onItemSelected(PickType item, View anchorView) {
		fragment.expensesView.setPickStatus(item.getStatus());
		if (item == PickType.PICK_SEND) {
			fragment.consigneeView.focusAddress();
		}
	}
}
