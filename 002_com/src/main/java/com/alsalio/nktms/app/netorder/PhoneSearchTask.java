/*
 * Holds one phone number and, when run, sends MakeModule's consignor lookup with the activity as
 * the receiver of the answer.
 */
package com.alsalio.nktms.app.netorder;

import com.alsalio.nktms.module.MakeModule;

/**
 * Delayed lookup of consignors by phone for NetorderSearchActivity (answer 2).
 */
class PhoneSearchTask implements Runnable {
    private final NetorderSearchActivity activity;
    private final String phone;

    PhoneSearchTask(NetorderSearchActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        // The phone captured at construction is sent; tag 2 tells this answer apart from the name
        // lookup's 1.
        MakeModule.findConsignorByPhone(phone, activity, 2);
    }
}
