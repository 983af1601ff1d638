package com.alsalio.nktms.app.operation.activity.deliverysao;


/**
 * Typing an arrival station narrows its suggestions (not while a picked one is filled in).
 */
class StationTextWatcher implements DropEditText.AfterTextChangedListener {

    private final AllocateScanSearchActivity activity;

    StationTextWatcher(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(String text) {
        if (activity.stationLoading) {
            activity.filterStations(text);
        }
    }
}
