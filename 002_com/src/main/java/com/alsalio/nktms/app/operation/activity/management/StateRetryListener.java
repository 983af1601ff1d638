/*
 * On retry after an error, calls fragment.loadPage again with no page argument, so the fragment's
 * own paging state chooses the request.
 */
package com.alsalio.nktms.app.operation.activity.management;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 出错后重试：重新请求同一页
 */
class StateRetryListener implements CrossFader.RetryOnclick {
    private final DeliveryManagementFragment fragment;

    StateRetryListener(DeliveryManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.loadPage();
    }
}
