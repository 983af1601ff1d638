/*
 * Reports each edit of the consignor phone field to NetorderSearchActivity by handing the finished
 * text to onConsignorPhoneChanged.
 */
package com.alsalio.nktms.app.netorder;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The consignor phone field of NetorderSearchActivity: each change may look up matching customers.
 */
class ConsignorPhoneWatcher implements TextWatcher {
    private final NetorderSearchActivity activity;

    ConsignorPhoneWatcher(NetorderSearchActivity activity) {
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
        // Of the three TextWatcher callbacks only this one acts, once the edit is applied, so the
        // activity gets the whole new text. This also fires when the text is set in code.
        activity.onConsignorPhoneChanged(s.toString());
    }
}
