/*
 * Hands each finished edit of the phone field to the activity as a string. The before and during
 * callbacks are empty, so only the settled text counts.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The consignor phone field of BillOrderSearchActivity: each change may look up matching customers.
 */
class PhoneTextWatcher implements TextWatcher {
    private final BillOrderSearchActivity activity;

    PhoneTextWatcher(BillOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The activity decides whether to look up; nothing is searched here.
        activity.onPhoneTextChanged(s.toString());
    }
}
