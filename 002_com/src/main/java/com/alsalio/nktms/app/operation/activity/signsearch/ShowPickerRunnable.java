/*
 * Meant to run later, once posted; it only asks the activity to push its current dates into the
 * picker.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * 首次打开日期选择器时延时显示
 */
class ShowPickerRunnable implements Runnable {
    private final SignSearchListActivity activity;

    ShowPickerRunnable(SignSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePickerDates();
    }
}
