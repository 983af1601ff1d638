/*
 * Runs one consignor lookup by name with the activity as listener. The name is fixed when the task
 * is made, so a delayed run searches that text.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import com.alsalio.nktms.module.MakeModule;

/**
 * Delayed lookup of consignors by name for BillOrderSearchActivity (answer 1).
 */
class ConsignorSearchRunnable implements Runnable {
    private final BillOrderSearchActivity activity;
    private final String name;

    ConsignorSearchRunnable(BillOrderSearchActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        // 1 keeps this answer apart from the phone lookup's 2.
        MakeModule.findConsignorByName(name, activity, 1);
    }
}
