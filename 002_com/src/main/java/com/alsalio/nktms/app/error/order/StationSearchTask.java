/*
 * Runnable that, when run, sends a single customer lookup through MakeModule. It chooses among
 * four calls using the two flags, passing the typed text, the activity and a request code that
 * tells the answers apart.
 */
package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.module.MakeModule;

/**
 * Delayed customer lookup of OrderAlterActivity: consignors (answers 4099 by phone, 4100 by name)
 * or consignees (4097 by phone, 4098 by name).
 */
class StationSearchTask implements Runnable {
    private final OrderAlterActivity activity;
    private final boolean consignor;
    private final boolean byPhone;
    private final String text;

    StationSearchTask(OrderAlterActivity activity, boolean consignor, boolean byPhone, String text) {
        this.activity = activity;
        this.consignor = consignor;
        this.byPhone = byPhone;
        this.text = text;
    }

    @Override
    public void run() {
        // Example: with consignor true and byPhone false, findConsignorByName is called with code
        // 4100. With consignor false and byPhone true, findConsigneeByPhone is called with 4097.
        if (consignor) {
            if (byPhone) {
                MakeModule.findConsignorByPhone(text, activity, 4099);
            } else {
                MakeModule.findConsignorByName(text, activity, 4100);
            }
        } else if (byPhone) {
            MakeModule.findConsigneeByPhone(text, activity, 4097);
        } else {
            MakeModule.findConsigneeByName(text, activity, 4098);
        }
    }
}
