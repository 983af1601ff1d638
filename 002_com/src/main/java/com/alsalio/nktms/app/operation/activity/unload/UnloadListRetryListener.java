package com.alsalio.nktms.app.operation.activity.unload;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * 重试 after a failed load reloads the unload list from page 1.
 */
class UnloadListRetryListener implements CrossFader.RetryOnclick {

    private final FragmentUnloadCaptrueList fragment;

    UnloadListRetryListener(FragmentUnloadCaptrueList fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.resetAndLoad();
    }
}
