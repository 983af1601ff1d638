package com.alsalio.nktms.app.make.fragment;

/**
 * Typing the arrival station in ModifyOrderFragment drops the pending lookup, as in the cargo
 * block, and searches the stations after a pause.
 */
class ArrivedTextWatcher extends CargoTextWatcher {

	ArrivedTextWatcher(ModifyOrderFragment fragment) {
		super(fragment);
	}

	@Override
	public void afterTextChanged(String text) {
		fragment.scheduleStationSearch(text);
	}
}
