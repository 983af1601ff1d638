package com.alsalio.nktms.app.operation.activity.inventory;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the route input narrows the drop-down to the stations whose name holds the text.
 */
class StationTextWatcher implements TextWatcher {

    private final InventoryAddActivity activity;

    StationTextWatcher(InventoryAddActivity activity) {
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
        // No list yet: the targets are still loading.
        if (activity.targetAdapter != null && activity.linesSelect.hasFocus()) {
            activity.filterTargets(s.toString());
        }
    }
}
