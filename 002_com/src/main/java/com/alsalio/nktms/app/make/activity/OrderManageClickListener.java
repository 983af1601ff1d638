/*
 * Starts BillManagerActivity from MakeOrderActivity with a plain intent carrying no flags or
 * extras, using the activity as the context.
 */
package com.alsalio.nktms.app.make.activity;

import android.content.Intent;
import android.view.View;

import com.alsalio.nktms.ui.activity.order.manager.BillManagerActivity;

/**
 * "运单管理" in MakeOrderActivity's header opens the waybill list.
 */
class OrderManageClickListener implements View.OnClickListener {
    private final MakeOrderActivity activity;

    OrderManageClickListener(MakeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, BillManagerActivity.class));
    }
}
