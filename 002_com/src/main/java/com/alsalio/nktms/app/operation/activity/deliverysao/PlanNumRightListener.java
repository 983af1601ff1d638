package com.alsalio.nktms.app.operation.activity.deliverysao;

/**
 * Clearing the plan number drops the plan and frees the station input.
 */
class PlanNumRightListener implements DropEditText.RightIconClickListener {

    private final MakeAllotScanActivity activity;

    PlanNumRightListener(MakeAllotScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRightIconClick() {
        activity.planModel = null;
        activity.stationInput.setEnabled(true);
    }
}
