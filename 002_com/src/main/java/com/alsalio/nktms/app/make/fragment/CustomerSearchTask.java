package com.alsalio.nktms.app.make.fragment;

import com.alsalio.nktms.module.MakeModule;

/**
 * The delayed customer lookup of ModifyOrderFragment by the typed phone: consignees answer as
 * 4097, consignors as 4099. With isClear the list still open is closed first.
 */
class CustomerSearchTask implements Runnable {
	private final ModifyOrderFragment fragment;
	private final boolean isConsignee;
	private final boolean isClear;
	private final String phone;

	CustomerSearchTask(ModifyOrderFragment fragment, boolean isConsignee, boolean isClear, String phone) {
		this.fragment = fragment;
		this.isConsignee = isConsignee;
		this.isClear = isClear;
		this.phone = phone;
	}

	@Override
	public void run() {
		if (isClear) {
			fragment.dismissPopup();
		}
		if (isConsignee) {
			MakeModule.findConsigneeByPhone(phone, fragment, 4097);
		} else {
			MakeModule.findConsignorByPhone(phone, fragment, 4099);
		}
	}
}
