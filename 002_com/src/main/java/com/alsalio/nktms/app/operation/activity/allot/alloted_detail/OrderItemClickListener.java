/*
 * Opens OrderDetailsActivity for a waybill tapped in the allot detail list, passing the waybill's
 * number and id as parameters.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.app.main.entity.InventoryOrderDetail;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.HashMap;

/**
 * A waybill tapped in the allot detail opens the waybill's detail.
 */
class OrderItemClickListener implements OnItemClickListener<InventoryOrderDetail> {

    private final DetailAllotInfoFragment fragment;

    OrderItemClickListener(DetailAllotInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, InventoryOrderDetail order, int position) {
        // The keys "ordernumber" and "orderId" must match what OrderDetailsActivity reads. The
        // host activity is taken from the fragment at tap time.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ordernumber", order.number);
        params.put("orderId", order.id);
        IntentUtil.redirectActivity(fragment.getActivity(), OrderDetailsActivity.class, params);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, InventoryOrderDetail order, int position) {
        // Returning false leaves long presses unhandled, so they do nothing here.
        return false;
    }
}
