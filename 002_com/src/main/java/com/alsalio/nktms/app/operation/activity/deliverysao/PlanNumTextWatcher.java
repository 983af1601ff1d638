package com.alsalio.nktms.app.operation.activity.deliverysao;

/**
 * Typing a plan number: 6 to 12 characters ask for matching plans, 13 or more for that plan; an emptied field drops the plan and frees the station input.
 */
class PlanNumTextWatcher implements DropEditText.AfterTextChangedListener {

    private final MakeAllotScanActivity activity;

    PlanNumTextWatcher(MakeAllotScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(String text) {
        // Text the screen sets itself sends no request.
        if (activity.textWatchEnabled && text.length() > 5) {
            if (text.length() >= 13) {
                activity.requestPlanDetail(text);
            } else {
                activity.requestPlanByCode(text);
            }
        }
        if (text.length() == 0) {
            activity.stationInput.setEnabled(true);
            activity.planModel = null;
        }
    }
}
