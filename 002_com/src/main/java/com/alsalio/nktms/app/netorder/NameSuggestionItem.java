/*
 * Pairs a consignor id with its name for the suggestion popup.
 */
package com.alsalio.nktms.app.netorder;

import com.alsalio.nktms.annotation.PopupData;

/**
 * A consignor offered under NetorderSearchActivity's name field.
 */
class NameSuggestionItem {
    final int id;
    final String name;

    NameSuggestionItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @PopupData
    public String getName() {
        return name;
    }
}
