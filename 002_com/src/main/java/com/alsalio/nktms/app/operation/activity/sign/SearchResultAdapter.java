/*
 * Reuses SignListAdapter for search results and shares the result fragment's selectedOrders map.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.content.Context;

/**
 * 签收搜索结果：同待签收列表，选择变化时刷新搜索页的签收按钮
 */
class SearchResultAdapter extends SignListAdapter {
    private final SignListSearchResultFragment fragment;

    SearchResultAdapter(SignListSearchResultFragment fragment, Context context) {
        super(fragment.selectedOrders, context);
        this.fragment = fragment;
    }

    /**
     * This override is required because the map-only constructor leaves the base fragment field
     * null, which the base onSelectionChanged would use.
     */
    @Override
    void onSelectionChanged() {
        fragment.activity.updateSignButton();
    }
}
