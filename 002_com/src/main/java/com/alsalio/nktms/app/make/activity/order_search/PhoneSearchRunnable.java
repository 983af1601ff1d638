/*
 * Runs one consignor lookup by phone with the activity as listener. The phone is fixed when the
 * task is made, so a delayed run uses that text.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import com.alsalio.nktms.module.MakeModule;

/**
 * Delayed lookup of consignors by phone for BillOrderSearchActivity (answer 2).
 */
class PhoneSearchRunnable implements Runnable {
    private final BillOrderSearchActivity activity;
    private final String phone;

    PhoneSearchRunnable(BillOrderSearchActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        // 2 keeps this answer apart from the name lookup's 1.
        MakeModule.findConsignorByPhone(phone, activity, 2);
    }
}
