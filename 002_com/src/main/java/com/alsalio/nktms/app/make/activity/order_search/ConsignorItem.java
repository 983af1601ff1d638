/*
 * Holds an immutable consignor id and name for the suggestion popup; getName, annotated
 * @PopupData, returns the name as stored.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import com.alsalio.nktms.annotation.PopupData;

/**
 * A consignor offered under BillOrderSearchActivity's name field.
 */
class ConsignorItem {
    final int id;
    final String name;

    ConsignorItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @PopupData
    public String getName() {
        return name;
    }
}
