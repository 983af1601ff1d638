/*
 * Runnable that loads ErrorListActivity's list with the current filters.
 */
package com.alsalio.nktms.app.error.cargo.activity;

/**
 * 页面布局完成后按默认筛选加载列表
 */
class ListInitRunnable implements Runnable {
    private final ErrorListActivity activity;

    ListInitRunnable(ErrorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
