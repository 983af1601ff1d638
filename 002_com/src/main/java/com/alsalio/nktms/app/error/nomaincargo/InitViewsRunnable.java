/*
 * Posted task that focuses the waybill field and opens the keyboard for it.
 */
package com.alsalio.nktms.app.error.nomaincargo;

/**
 * 页面打开后让运单号输入框获得焦点并弹出键盘
 */
class InitViewsRunnable implements Runnable {
    private final CargoClaimActivity activity;

    InitViewsRunnable(CargoClaimActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Focus comes first so the keyboard opens for this field.
        activity.orderNoEdit.requestFocus();
        activity.showSoftInputFromWindow(activity.orderNoEdit);
    }
}
