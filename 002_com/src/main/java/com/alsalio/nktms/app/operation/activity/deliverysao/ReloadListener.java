package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 重试 after a failed load reloads the scan allot list from page 1.
 */
class ReloadListener implements CrossFader.RetryOnclick {

    private final FragmentAllotDeliveryScanList fragment;

    ReloadListener(FragmentAllotDeliveryScanList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.resetAndReload();
    }
}
