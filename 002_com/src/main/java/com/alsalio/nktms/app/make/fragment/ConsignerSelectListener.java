package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The consignor picked in ModifyOrderFragment fills the consignor block and, with no route yet,
 * the customer's stations.
 */
class ConsignerSelectListener implements ItemSelectListener<CustomerModel> {
	private final ModifyOrderFragment fragment;

	ConsignerSelectListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(CustomerModel item, View anchorView) {
		fragment.dismissPopup();
		fragment.consignerModel = item;
		fragment.consignerView.set(item);
		fragment.applyCustomer(item);
	}
}
