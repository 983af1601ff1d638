/*
 * Runs after onCreate has finished. Both filter buttons share the activity as their click
 * listener, so the activity tells the two apart by view id before the first reload.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

/**
 * onCreate 之后：接上状态和日期两个筛选按钮，并按今天、全部状态加载第一页
 */
class PostedInitRunnable implements Runnable {
    private final SignSearchListActivity activity;

    PostedInitRunnable(SignSearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.findViewById(com.alsalio.nktms.R.id.select_left_from).setOnClickListener(activity);
        activity.findViewById(com.alsalio.nktms.R.id.select_right).setOnClickListener(activity);
        activity.reloadList();
    }
}
