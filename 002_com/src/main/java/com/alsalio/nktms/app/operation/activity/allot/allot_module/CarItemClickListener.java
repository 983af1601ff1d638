package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;

/**
 * A truck picked from the drop-down: its plate fills the input (without a new search), its
 * drivers fill the driver rows, and a truck that is loading brings its allot.
 */
class CarItemClickListener implements DropEditText.DropItemClickListener<TruckRichResult> {

    private final MakeAllotBaseActivity activity;

    CarItemClickListener(MakeAllotBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, TruckRichResult truck) {
        activity.selectedTruck = truck;
        activity.ignoreStationChange = false;
        activity.carInput.setText(String.valueOf(truck.truck.plateNumber));
        activity.carInput.setSelection(activity.carInput.getText().toString().length());
        if (truck.driver1 != null) {
            activity.firstDriver = truck.driver1;
            activity.secondDriver = truck.driver2;
            activity.fillDrivers(truck.driver1, truck.driver2, true);
        }
        activity.ignoreStationChange = true;
        activity.loadAllotInfo();
    }
}
