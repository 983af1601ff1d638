/*
 * When run, asks the fragment's list helper to load page one of the stock list, after the page has
 * been built.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

/**
 * 页面建好后加载第一页库存
 */
class InitialLoadRunnable implements Runnable {
    private final DeliveryStoreFragment fragment;

    InitialLoadRunnable(DeliveryStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((InventoryListHelper) fragment.recycleView).loadPage(1);
    }
}
