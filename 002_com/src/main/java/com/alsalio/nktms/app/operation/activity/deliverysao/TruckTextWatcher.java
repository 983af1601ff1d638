package com.alsalio.nktms.app.operation.activity.deliverysao;


/**
 * Typing a plate looks the trucks up (not while a picked plate is filled in).
 */
class TruckTextWatcher implements DropEditText.AfterTextChangedListener {

    private final AllocateScanSearchActivity activity;

    TruckTextWatcher(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(String text) {
        if (activity.truckLoading) {
            activity.queryTruck(text);
        }
    }
}
