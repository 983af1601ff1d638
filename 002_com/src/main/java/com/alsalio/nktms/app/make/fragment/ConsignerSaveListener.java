/*
 * Saves the consignor block's customer through saveCustomer. The consignee block's button calls
 * the same method with consigneeView.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

/**
 * "保存客户" of ModifyOrderFragment's consignor block.
 */
class ConsignerSaveListener implements View.OnClickListener {
	private final ModifyOrderFragment fragment;

	ConsignerSaveListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.saveCustomer(fragment.consignerView);
	}
}
