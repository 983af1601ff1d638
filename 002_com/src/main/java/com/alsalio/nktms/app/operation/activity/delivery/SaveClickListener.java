/*
 * Collects every order row of the batch and pairs each order id with the fee to save. It sends
 * them all in one save request for the current batch, and disables the button and shows progress
 * while the request runs.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.view.View;

import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.OrderListDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存：按填写的实际送货费保存批次的全部运单（结果以 18 返回）
 */
class SaveClickListener implements View.OnClickListener {
    private final DeliveryModifyActiity activity;

    SaveClickListener(DeliveryModifyActiity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent until the batch has loaded, because the batch id comes from the
        // response.
        if (activity.response == null) {
            return;
        }
        List<DeliveryOrderInfo> orders = new ArrayList<>();
        for (int i = 0; i < activity.adapter.getDataCount(); i++) {
            OrderListDetail detail = activity.adapter.getItem(i);
            DeliveryOrderInfo info = new DeliveryOrderInfo();
            info.orderId = detail.id;
            // A negative temporary fee counts as unset, so the stored actual fee is used; e.g.
            // temp -1 with stored 20 sends 20, while temp 15 sends 15.
            info.actualDeliveryFee = detail.tempActualDeliveryFee < 0 ? detail.actualDeliveryFee : detail.tempActualDeliveryFee;
            orders.add(info);
        }
        // Disabled so a second tap cannot send the same save again while this one is running.
        v.setEnabled(false);
        activity.showProgress("正在保存");
        OperationApi.saveDeliveryOrders(18, activity, activity.response.deliveryModel.id, orders);
    }
}
