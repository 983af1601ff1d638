package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * 全选: checks or unchecks every stock waybill as the box now says.
 */
class SelectAllClickListener implements View.OnClickListener {

    private final AllotDeliveryInventoryListFragment fragment;

    SelectAllClickListener(AllotDeliveryInventoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setAllChecked(fragment.selectAllCheckBox.isChecked());
    }
}
