/*
 * Keeps the activity and the order it was built for. On tap it sends the order's number and id as
 * extras, through IntentUtil, to open OrderDetailsActivity.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.view.View;

import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.HashMap;

/**
 * Tapping the waybill number opens the waybill's details, by its number and id.
 */
class OrderNumberClickListener implements View.OnClickListener {

    private final UnloadCaptureDetailActivity activity;
    private final InventoryOrderDetailScanUnload order;

    OrderNumberClickListener(UnloadCaptureDetailActivity activity, InventoryOrderDetailScanUnload order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // A fresh map on every tap, so no extras carry over from an earlier tap.
        HashMap<String, Object> map = new HashMap<>();
        // The keys are case-sensitive strings and are sent exactly as written.
        map.put("ordernumber", order.number);
        map.put("orderId", order.id);
        IntentUtil.redirectActivity(activity, OrderDetailsActivity.class, map);
    }
}
