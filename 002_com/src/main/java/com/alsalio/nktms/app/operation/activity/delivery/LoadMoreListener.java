package com.alsalio.nktms.app.operation.activity.delivery;

import android.view.View;

/**
 * Header search button of DeliveryStoreActivity: opens the stock search; its pick comes back
 * under request code 1, which the activity hands to its fragment.
 */
class LoadMoreListener implements View.OnClickListener {

    private final DeliveryStoreActivity activity;

    LoadMoreListener(DeliveryStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeliveryStoreSearchActivity.startForResult(activity, 1);
    }
}
