/*
 * Fills the activity's phone field with a picked suggestion and sets suppressPhoneSearch so the
 * edit is not looked up again.
 */
package com.alsalio.nktms.app.netorder;

import android.view.View;

import com.alsalio.nktms.ui.popup.ItemSelectListener;

/**
 * A picked phone fills NetorderSearchActivity's phone field without starting another lookup.
 */
class PhoneSuggestionSelectListener implements ItemSelectListener<PhoneSuggestionItem> {
    private final NetorderSearchActivity activity;

    PhoneSuggestionSelectListener(NetorderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(PhoneSuggestionItem item, View anchorView) {
        // Set before setText, because setText calls the field's TextWatcher right away, and the
        // activity must already see the flag then.
        activity.suppressPhoneSearch = true;
        activity.consignorPhoneInput.setText(item.phone);
        // Puts the cursor at the end of the filled number.
        activity.consignorPhoneInput.setSelection(activity.consignorPhoneInput.length());
    }
}
