/*
 * The retry button of the error state reloads results for the current keyword.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 出错后重试：重新请求同一页
 */
class StateRetryListener implements CrossFader.RetryOnclick {
    private final DeliverySearchResultFragment fragment;

    StateRetryListener(DeliverySearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        // Calls loadData, as pull-up does, rather than starting over with search.
        fragment.loadData(fragment.keyword);
    }
}
