/*
 * Moves focus to the ConsignView row the user picked from its list.
 */
package com.alsalio.nktms.view.make;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * A row picked from ConsignView's list is shown and focused.
 */
class ConfigPickListener implements ItemSelectListener<String> {
    private final ConsignView view;

    ConfigPickListener(ConsignView view) {
        this.view = view;
    }

    @Override
    public void onItemSelected(String item, View anchorView) {
        // Only the exact text 身份证 leads to the ID number field; any other item, null included,
        // focuses the address.
        if ("身份证".equals(item)) {
            view.focusIdNumber();
        } else {
            view.focusAddress();
        }
    }
}
