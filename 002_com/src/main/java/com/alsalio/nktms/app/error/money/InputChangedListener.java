/*
 * Fee listener for MoneyAlterActivity's expenses view. A new collection amount starts a service
 * fee calculation and a new insured value a premium calculation, each on the loaded waybill's
 * stations and route; the answers come back to the activity with request codes 4097 and 4098, so
 * its handler must tell the two apart by these codes.
 */
package com.alsalio.nktms.app.error.money;

import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.view.make.ExpensesView;

/**
 * MoneyAlterActivity: a new collection amount asks for its service fee (answer 4097), a new
 * insured value for its premium (answer 4098), on the waybill's parties and stations.
 */
class InputChangedListener implements ExpensesView.InputChangedListener {
    private final MoneyAlterActivity activity;

    InputChangedListener(MoneyAlterActivity activity) {
        this.activity = activity;
    }

    /**
     * A missing route station id becomes 0; unboxing null would throw NullPointerException.
     */
    private int routeId(OrderModel order) {
        return order.routeStationId != null ? order.routeStationId : 0;
    }

    @Override
    public void onCollectFeeChanged(double fee) {
        // Before the waybill detail is loaded, the change is ignored and no fee is requested.
        if (activity.orderDetail != null) {
            OrderModel order = activity.orderDetail.order;
            OrderModule.calculateCollectFee(order.consigneePhone, order.consigneeName, order.consignerPhone,
                    order.consignerName, fee, order.sourceStationId, order.targetStationId, routeId(order), activity, 4097);
        }
    }

    /**
     * A delivery fee change starts no calculation.
     */
    @Override
    public void onDeliveryFeeChanged(double fee) {
    }

    @Override
    public void onInsuredFeeChanged(double fee) {
        if (activity.orderDetail != null) {
            OrderModel order = activity.orderDetail.order;
            // The premium uses only the amount, the stations and the route, not the parties' names
            // or phones.
            OrderModule.calculateInsureFee(fee, order.sourceStationId, order.targetStationId, routeId(order), activity, 4098);
        }
    }
}
