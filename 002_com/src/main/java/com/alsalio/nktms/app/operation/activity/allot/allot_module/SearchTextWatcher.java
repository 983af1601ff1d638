/*
 * Reruns the waybill search on the activity each time the text in the search box changes.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every edit of the search box searches the waybills with the whole text.
 */
class SearchTextWatcher implements TextWatcher {

    private final AllotAlreadyWayBillListSearchActivity activity;

    SearchTextWatcher(AllotAlreadyWayBillListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged fires on every edit, including deletions, so clearing the box also
        // triggers a search. The other two callbacks can stay empty because this one hook covers
        // every change.
        activity.applySearchText();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
