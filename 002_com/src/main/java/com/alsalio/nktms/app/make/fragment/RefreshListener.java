/*
 * Saves the consignee block's customer through saveCustomer, the same method the consignor block's
 * button calls with consignerView.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

/**
 * "保存客户" of ModifyOrderFragment's consignee block.
 */
class RefreshListener implements View.OnClickListener {
	private final ModifyOrderFragment fragment;

	RefreshListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.saveCustomer(fragment.consigneeView);
	}
}
