/*
 * When run, asks CollectSearchActivity to sync its date picker with the current range, so the
 * activity can post the sync to run after the picker is built.
 */
package com.alsalio.nktms.app.statistics;

/**
 * 首次建好日期选择框后稍等再同步当前区间
 */
class PickerShowRunnable implements Runnable {
    private final CollectSearchActivity activity;

    PickerShowRunnable(CollectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.syncDatePicker();
    }
}
