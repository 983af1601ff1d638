/*
 * Opens the search of whichever fragment the screen shows: the add list in select mode, otherwise
 * the waybill list of the allot.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import android.view.View;

/**
 * Header search button of AllotAlreadyWayBillListActivity: opens the search of the fragment shown.
 */
class SearchButtonClickListener implements View.OnClickListener {

    private final AllotAlreadyWayBillListActivity activity;

    SearchButtonClickListener(AllotAlreadyWayBillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In select mode the add fragment is used even when only the list fragment exists. If the
        // chosen fragment is null, the click does nothing.
        if (activity.selectMode) {
            if (activity.addFragment != null) {
                activity.addFragment.openSearch();
            }
        } else if (activity.listFragment != null) {
            activity.listFragment.openSearch();
        }
    }
}
