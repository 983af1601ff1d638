/*
 * Routes the three action buttons of the cargo view to the matching picker methods on the
 * order-alter activity. The unit button also passes its own text view along, while the pack and
 * config buttons pass nothing.
 */
package com.alsalio.nktms.app.error.order;

import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.view.make.CargoView;

/**
 * OrderAlterActivity's cargo block: unit, pack and extra rows are picked from lists.
 */
class CargoButtonListener implements CargoView.OnActionButtonClickListener {
    private final OrderAlterActivity activity;

    CargoButtonListener(OrderAlterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnitTypeClick(TextView unitView) {
        // The tapped unit text view is handed to the activity as is.
        activity.showUnitPicker(unitView);
    }

    @Override
    public void onPackTypeClick(View v) {
        activity.showPackagePicker();
    }

    @Override
    public void onConfigClicked(View v) {
        activity.showBillConfigPicker();
    }
}
