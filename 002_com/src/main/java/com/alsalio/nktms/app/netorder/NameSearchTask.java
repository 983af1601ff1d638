/*
 * Holds one name and, when run, sends MakeModule's consignor lookup with the activity as the
 * receiver of the answer.
 */
package com.alsalio.nktms.app.netorder;

import com.alsalio.nktms.module.MakeModule;

/**
 * Delayed lookup of consignors by name for NetorderSearchActivity (answer 1).
 */
class NameSearchTask implements Runnable {
    private final NetorderSearchActivity activity;
    private final String name;

    NameSearchTask(NetorderSearchActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void run() {
        // The name captured at construction is sent, not the field's current text. Tag 1 tells
        // this answer apart from the phone lookup's 2.
        MakeModule.findConsignorByName(name, activity, 1);
    }
}
