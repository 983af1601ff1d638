/*
 * Runnable that only calls the search activity's refreshDatePicker, so that call can be posted to
 * run later.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * 首次打开日期选择器时延时显示
 */
class DelayedScrollTask implements Runnable {
    private final SignSearchActivity activity;

    DelayedScrollTask(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshDatePicker();
    }
}
