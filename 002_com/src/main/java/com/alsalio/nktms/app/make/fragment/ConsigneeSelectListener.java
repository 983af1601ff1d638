package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The consignee picked in ModifyOrderFragment fills the consignee block and, with no route yet,
 * the customer's stations.
 */
class ConsigneeSelectListener implements ItemSelectListener<CustomerModel> {
	private final ModifyOrderFragment fragment;

	ConsigneeSelectListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(CustomerModel item, View anchorView) {
		fragment.dismissPopup();
		fragment.consigneeModel = item;
		fragment.consigneeView.set(item);
		fragment.applyCustomer(item);
	}
}
