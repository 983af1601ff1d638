/*
 * Handles focus on the plate input of the search screen: its row background follows focus, and
 * gaining focus while the input is empty fills the drop-down from the recent trucks or starts a
 * truck search with empty text.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;

/**
 * Focus on the empty plate input offers the recent trucks, or searches all trucks.
 */
class CarFocusChangeListener implements DropEditText.FocusChangeListener {

    private final AllotListHighGradeSearchActivity activity;

    CarFocusChangeListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.setItemFocusBackground(hasFocus, activity.carLayout);
        if (hasFocus && activity.carInput.length() == 0) {
            // A null or empty recent list is handled the same way and goes to the search instead.
            if (activity.recentTrucks != null && activity.recentTrucks.size() > 0) {
                activity.truckAdapter.setData(activity.recentTrucks);
                activity.carInput.showPopup();
            } else {
                activity.searchCarList("");
            }
        }
    }
}
