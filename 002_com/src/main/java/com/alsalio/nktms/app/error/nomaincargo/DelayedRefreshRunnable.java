/*
 * Posted task that asks the list activity to reload with its current filters.
 */
package com.alsalio.nktms.app.error.nomaincargo;

/**
 * 页面布局完成后按当前筛选加载列表
 */
class DelayedRefreshRunnable implements Runnable {
    private final NoMainCargoListActivity activity;

    DelayedRefreshRunnable(NoMainCargoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshFragment();
    }
}
