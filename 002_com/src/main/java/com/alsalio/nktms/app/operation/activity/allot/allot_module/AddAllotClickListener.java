package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

import com.alsalio.nktms.utils.IntentUtil;

/**
 * 新增配载 opens the allot maker (the list refreshes on its broadcast).
 */
class AddAllotClickListener implements View.OnClickListener {

    private final AllotDeliveryListActivity activity;

    AddAllotClickListener(AllotDeliveryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.redirectActivity(activity, MakeAllotActivity.class);
    }
}
