package com.alsalio.nktms.app.make.activity.order_search;

import com.alsalio.nktms.annotation.PopupData;

/**
 * A consignor phone offered under BillOrderSearchActivity's phone field.
 */
class PhoneItem {
    final String phone;

    PhoneItem(String phone) {
        this.phone = phone;
    }

    @PopupData
    public String getPhone() {
        return phone;
    }
}
