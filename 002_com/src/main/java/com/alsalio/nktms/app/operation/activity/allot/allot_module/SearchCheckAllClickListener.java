package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * Select-all on the waybill search acts on the rows shown.
 */
class SearchCheckAllClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListSearchFragment fragment;

    SearchCheckAllClickListener(AllotAlreadyWayBillListSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectAllFiltered(fragment.checkAll.isChecked());
    }
}
