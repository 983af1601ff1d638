/*
 * Handles a pick from the truck suggestions. It keeps the pick as selectedTruck, writes its plate
 * into the input with the cursor at the end, stores it as a recent truck and moves focus to the
 * batch input.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.alsalio.nktms.app.operation.entity.TruckRichResult;


/**
 * A picked truck fills the plate, goes to the recent trucks; the batch input is next.
 */
class TruckItemClickListener implements DropEditText.DropItemClickListener<TruckRichResult> {

    private final AllocateScanSearchActivity activity;

    TruckItemClickListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, TruckRichResult truck) {
        activity.selectedTruck = truck;
        // truckLoading is off during setText, so the text watcher does not query trucks for the
        // plate just filled in.
        activity.truckLoading = false;
        activity.carView.setText(String.valueOf(truck.truck.plateNumber));
        activity.carView.setSelection(activity.carView.getText().length());
        activity.saveRecentTruck(truck);
        activity.truckLoading = true;
        activity.batchView.requestFocus();
    }
}
