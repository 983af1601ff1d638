/*
 * Reports each edit of the consignor name field to NetorderSearchActivity by handing the finished
 * text to onConsignorNameChanged.
 */
package com.alsalio.nktms.app.netorder;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The consignor name field of NetorderSearchActivity: each change may look up matching customers.
 */
class ConsignorNameWatcher implements TextWatcher {
    private final NetorderSearchActivity activity;

    ConsignorNameWatcher(NetorderSearchActivity activity) {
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
        // activity always gets the whole new text. This also fires when the text is set in code.
        activity.onConsignorNameChanged(s.toString());
    }
}
