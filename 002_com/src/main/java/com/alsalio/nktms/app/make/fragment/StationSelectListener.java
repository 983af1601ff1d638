/*
 * Passes a station picked from a popup of TrafficResponse items to ModifyOrderFragment: the popup
 * is closed, then the fragment's applyTrafficResponse takes the item.
 */
package com.alsalio.nktms.app.make.fragment;

import android.view.View;

import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * The station picked in ModifyOrderFragment becomes the waybill's route.
 */
class StationSelectListener implements ItemSelectListener<TrafficResponse> {
	private final ModifyOrderFragment fragment;

	StationSelectListener(ModifyOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(TrafficResponse item, View anchorView) {
		// The popup goes away first, so it is already gone while the fragment applies the picked
		// item.
		fragment.dismissPopup();
		fragment.applyTrafficResponse(item);
	}
}
