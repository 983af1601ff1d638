/*
 * Watches the consignee name box and asks the activity for consignee suggestions after an edit,
 * using consigneeWatching to allow one query at a time.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 收货人输入变化时查联想；请求未回来前（或代码填入时）不再发
 */
class ConsigneeWatcher implements TextWatcher {
    private final SignSearchActivity activity;

    ConsigneeWatcher(SignSearchActivity activity) {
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
        // Emptying the box closes the popup and never queries, whatever the flag holds.
        if (s.length() == 0) {
            activity.consigneeEdit.hidePopup();
        } else if (activity.consigneeWatching) {
            // The flag is cleared before the query, and later edits query again only after
            // something sets it back to true.
            activity.consigneeWatching = false;
            activity.queryConsignees();
        }
    }
}
