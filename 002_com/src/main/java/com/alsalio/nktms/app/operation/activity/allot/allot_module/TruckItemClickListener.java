package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;

/**
 * A truck picked in the allot search fills the plate (without a new search), is kept as recent
 * and moves on to the batch input.
 */
class TruckItemClickListener implements DropEditText.DropItemClickListener<TruckRichResult> {

    private final AllotListHighGradeSearchActivity activity;

    TruckItemClickListener(AllotListHighGradeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, TruckRichResult truck) {
        activity.selectedTruck = truck;
        activity.searchEnabled = false;
        activity.carInput.setText(String.valueOf(truck.truck.plateNumber));
        activity.carInput.setSelection(activity.carInput.getText().toString().length());
        activity.saveRecentTruck(truck);
        activity.searchEnabled = true;
        activity.batchInput.requestFocus();
    }
}
