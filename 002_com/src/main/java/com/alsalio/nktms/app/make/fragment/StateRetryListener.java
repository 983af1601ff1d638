/*
 * Sets the picked pay type on the fee block. Only BACK_PAY also sets the receipt count, to "1";
 * other types leave the count as it was.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;
import com.alsalio.nktms.utils.PayType;

import java.util.List;

/**
 * The pay type picked in ModifyOrderFragment; paying by receipt fills one receipt.
 */
class StateRetryListener implements ItemSelectListener<PayType> {
	private final ModifyOrderFragment fragment;
	private final List<PayType> payTypes;

	StateRetryListener(ModifyOrderFragment fragment, List<PayType> payTypes) {
		this.fragment = fragment;
		this.payTypes = payTypes;
	}

	@Override
	public void onItemSelected(PayType item, View anchorView) {
		fragment.expensesView.setPayType(item);
		if (item == PayType.BACK_PAY) {
			fragment.expensesView.setReceiptNumberValue("1");
		}
	}
}
