package com.alsalio.nktms.app.make.fragment;

/**
 * The delayed station search of ModifyOrderFragment, listed under the arrival view.
 */
class ScheduledSearchTask implements Runnable {
	private final ModifyOrderFragment fragment;
	private final String keyword;

	ScheduledSearchTask(ModifyOrderFragment fragment, String keyword) {
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		fragment.searchStation(keyword, fragment.arrivedView);
	}
}
