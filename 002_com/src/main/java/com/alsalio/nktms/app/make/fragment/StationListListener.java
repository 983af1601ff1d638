package com.alsalio.nktms.app.make.fragment;

/**
 * A station picked from the list ModifyOrderFragment shows for a 4102 answer.
 */
class StationListListener extends StationSelectListener {

	StationListListener(ModifyOrderFragment fragment) {
		super(fragment);
	}
}
