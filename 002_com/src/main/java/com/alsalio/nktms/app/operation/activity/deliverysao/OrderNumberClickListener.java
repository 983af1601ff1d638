package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.HashMap;

/**
 * Tapping the waybill number opens the details of the scanned waybill, by its number and id.
 */
class OrderNumberClickListener implements View.OnClickListener {

    private final DetailScanBarActivity activity;

    OrderNumberClickListener(DetailScanBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ordernumber", activity.entity.number);
        map.put("orderId", activity.entity.orderId);
        IntentUtil.redirectActivity(activity, OrderDetailsActivity.class, map);
    }
}
