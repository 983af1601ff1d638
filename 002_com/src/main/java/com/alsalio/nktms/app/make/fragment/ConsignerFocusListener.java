package com.alsalio.nktms.app.make.fragment;

import com.alsalio.nktms.view.make.ConsignView;

/**
 * A focused consignor field scrolls ModifyOrderFragment's consignor block into view.
 */
class ConsignerFocusListener implements ConsignView.OnFocusChangedListener {
	private final ModifyOrderFragment fragment;

	ConsignerFocusListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChanged() {
		fragment.scrollToView(fragment.consignerView);
	}
}
