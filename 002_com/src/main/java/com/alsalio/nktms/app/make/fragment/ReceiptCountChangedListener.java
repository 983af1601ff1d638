package com.alsalio.nktms.app.make.fragment;

/**
 * A changed receipt count or pay type in ModifyOrderFragment asks for the receipt fee again.
 */
class ReceiptCountChangedListener implements com.alsalio.nktms.view.make.ReceiptCountChangedListener {
	private final ModifyOrderFragment fragment;

	ReceiptCountChangedListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceiptCountChanged() {
		fragment.syncOrderDetail();
	}
}
