package com.alsalio.nktms.app.netorder;

import com.alsalio.nktms.annotation.PopupData;

/**
 * One entry of NetorderListActivity's filter menus: the text shown and the code sent to the list.
 */
class FilterOption {
    final String text;
    final int code;

    FilterOption(String text, int code) {
        this.text = text;
        this.code = code;
    }

    @PopupData
    public String getText() {
        return text;
    }
}
