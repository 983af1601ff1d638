package com.alsalio.nktms.app.netorder;

import com.alsalio.nktms.annotation.PopupData;

/**
 * A consignor phone offered under NetorderSearchActivity's phone field.
 */
class PhoneSuggestionItem {
    final String phone;

    PhoneSuggestionItem(String phone) {
        this.phone = phone;
    }

    @PopupData
    public String getPhone() {
        return phone;
    }
}
