/*
 * Fills the activity's name field with a picked suggestion and sets suppressNameSearch so the edit
 * is not looked up again.
 */
package com.alsalio.nktms.app.netorder;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * A picked name fills NetorderSearchActivity's name field without starting another lookup.
 */
class NameSuggestionSelectListener implements ItemSelectListener<NameSuggestionItem> {
    private final NetorderSearchActivity activity;

    NameSuggestionSelectListener(NetorderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(NameSuggestionItem item, View anchorView) {
        // Set before setText, because setText calls the field's TextWatcher right away, and the
        // activity must already see the flag then.
        activity.suppressNameSearch = true;
        activity.consignorNameInput.setText(item.name);
        // Puts the cursor after the last character so that further typing continues the picked
        // name.
        activity.consignorNameInput.setSelection(activity.consignorNameInput.length());
    }
}
