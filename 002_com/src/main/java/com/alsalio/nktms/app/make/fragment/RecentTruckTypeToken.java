package com.alsalio.nktms.app.make.fragment;

import com.alsalio.nktms.view.make.ExpensesView;

/**
 * A typed collection amount in ModifyOrderFragment asks for the collection fee again (amounts
 * below 1 as 0, others cut to whole yuan).
 */
class RecentTruckTypeToken implements ExpensesView.InputChangedListener {
	private final ModifyOrderFragment fragment;

	RecentTruckTypeToken(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCollectFeeChanged(double fee) {
		fragment.requestFee(fee < 1 ? 0 : (int) fee);
	}

	@Override
	public void onDeliveryFeeChanged(double fee) {
	}

	@Override
	public void onInsuredFeeChanged(double fee) {
	}
}
