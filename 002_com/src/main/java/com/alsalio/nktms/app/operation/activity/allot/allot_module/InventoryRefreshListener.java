/*
 * Reloads the stock waybill list on pull-to-refresh and on the retry of the error view. Both go
 * through the same fragment call.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alsalio.nktms.widget.recyclerview.CrossFader;

/**
 * Pull-to-refresh (and retry) of the stock waybill list loads it again.
 */
class InventoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener, CrossFader.RetryOnclick {

    private final AllotDeliveryInventoryListFragment fragment;

    InventoryRefreshListener(AllotDeliveryInventoryListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both callbacks reload the same way, so a refresh and a retry behave alike.
     */
    @Override
    public void onRefresh() {
        fragment.reloadOrderList();
    }

    @Override
    public void onRetryClick() {
        fragment.reloadOrderList();
    }
}
