package com.alsalio.nktms.app.make.fragment;

import com.alsalio.nktms.view.make.ConsignView;

/**
 * A focused consignee field scrolls ModifyOrderFragment's consignee block into view.
 */
class LoadMoreListener implements ConsignView.OnFocusChangedListener {
	private final ModifyOrderFragment fragment;

	LoadMoreListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChanged() {
		fragment.scrollToView(fragment.consigneeView);
	}
}
