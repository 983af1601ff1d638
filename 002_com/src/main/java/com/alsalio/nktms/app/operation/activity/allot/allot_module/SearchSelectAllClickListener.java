/*
 * Forwards taps on the inventory search's select-all box to the fragment.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * Select-all on the inventory search acts on the rows shown.
 */
class SearchSelectAllClickListener implements View.OnClickListener {

    private final AllotDeliveryInventoryListSearchFragment fragment;

    SearchSelectAllClickListener(AllotDeliveryInventoryListSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // CompoundButton toggles its state before calling onClick, so isChecked() already holds
        // the new state to apply.
        fragment.setFilteredAllChecked(fragment.selectAllCheckBox.isChecked());
    }
}
