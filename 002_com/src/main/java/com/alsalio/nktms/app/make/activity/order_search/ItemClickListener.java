/*
 * Opens the detail screen of the tapped waybill. It reads the row from the list's adapter by
 * position and passes its number, status name, source station and id.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.http.response.OrderSearchResult;
import com.alsalio.nktms.ui.activity.order.manager.BillManagerActivity;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

/**
 * A row of BillSearchResultActivity opens that waybill's detail.
 */
class ItemClickListener implements RVUmbraAdapter.OnItemClickListener {
    private final BillSearchResultActivity activity;

    ItemClickListener(BillSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, long id) {
        // parent must be a RecyclerView bound to a BillAdapter; any other list or adapter makes
        // these casts throw ClassCastException.
        BillAdapter adapter = (BillAdapter) ((RecyclerView) parent).getAdapter();
        OrderSearchResult order = adapter.getItem(position);
        BillManagerActivity.startOrderDetailsActivity(activity, order.number, order.statusName, order.sourceStation, order.id);
    }
}
